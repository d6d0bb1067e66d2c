/*
 * Stores and reloads an ordered list of group names in a private SharedPreferences file, one entry
 * per index key.
 */
package com.QualeVia.Device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReadWriteRecord {
	public static String GROUP_NAME = "groupName";

	public static void WriteGroupList(List<String> groupList,
			Context context) {

		// A null or empty list returns early and leaves the previously saved names untouched.
		if (groupList == null || groupList.size() <= 0) {
			return;
		}
		SharedPreferences userInfo = context.getSharedPreferences(GROUP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userInfo.edit();
		// Old entries are cleared first so that a shorter list leaves no stale higher keys. For
		// example, [A, B] is saved as key "0" = A and key "1" = B.
		editor.clear().commit();
		System.out.println("\u4fdd\u5b58 \uff1a" + groupList.size());
		for (int i = 0; i < groupList.size(); i++) {
			String groupName = groupList.get(i);
			editor.putString(String.valueOf(i), groupName);
		}
		editor.commit();
	}

	public static List<String> ReadGroupList(Context context)
	{
		System.out.println("ReadGroupList");
		List<String> groupNames = new ArrayList<String>();
		SharedPreferences settings = context.getSharedPreferences(GROUP_NAME,
				Context.MODE_PRIVATE);
		// The saved map itself, so a group name may hold any character or none.
		Map<String, ?> tem = settings.getAll();
		System.out.println("alls : "+tem);
		// Keys are read back in order from 0 to size minus 1, which matches the keys
		// WriteGroupList writes.
		for (int i = 0; i < tem.size(); i++) {
			groupNames.add((String) tem.get(String.valueOf(i)));
		}
		return groupNames;

	}
}
