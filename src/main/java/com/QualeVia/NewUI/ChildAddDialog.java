/*
 * Lets the user add a device record or, when the "iseditchild" extra is true, edit or delete the
 * record held in ListAdapter.selectRecord. onCreate runs InitView, which wires the views and the
 * NAT/IP radio listener, copies StreamData defaults through readSettings, then has setView either
 * fill new-device defaults or load the matching record through readInfos. Save reads the form with
 * InitInfo, validates it, then either changes StreamData.myHistoryRecList in place or inserts at
 * its front, and writes the whole list with SaveRecord.saveRecordXml. Button listeners are
 * attached in onResume, and finishing with RESULT_OK tells the caller that the list changed.
 */
package com.QualeVia.NewUI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.QualeVia.Device.Record;
import com.QualeVia.Device.SaveRecord;
import com.QualeVia.R;
import com.QualeVia.StreamData;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChildAddDialog extends Activity{
	private Intent intent;
	/**
	 * True while the NAT option is selected, where the ID field holds a device ID and the port row
	 * is hidden. False in IP mode, where the field holds an address and a port is required. The
	 * radio group listener keeps it in step.
	 */
	private boolean isNetType=true;
	private int sPosition;
	private Button btnSelectGroup,btnsave,btnback,btnDelete;
	private EditText editDeviceID,editDeviceName,editDeviceUser,editPassword,editDevicePort;
	private TextView tvdeviceSn;
	private RadioButton radNat,radIp,rbtOne,rbtFour,rbtEight,rbtSixteen,rbtTwentyFour,rbtThirtyTwo,rb36;
	private RadioGroup network;
	/**
	 * Read from the intent in onCreate before InitView, because setView branches on it; a missing
	 * extra gives false, which means add mode.
	 */
	private Boolean iseditchild;
	private boolean isMoveGroup=false;
	/**
	 * Created on the first group-button tap and reused on later taps.
	 */
	private PopupWindow movePop;
	private TableRow tabPort,lldelete;
	private String mDeviceID,mShowName,mPassword,mUserName,mMacChannel,mProt,newgroupname,groupname,childnameString;
	
	private ImageView gifvView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_dialog);
		intent=this.getIntent();
		iseditchild=intent.getBooleanExtra("iseditchild", false);
		InitView();
		// The demo overlay shows at most once per loaded configuration: the flag is cleared in
		// memory first, and tapping the image writes the shared configuration through
		// FlashUtils.writeConfigure, so the cleared flag is saved.
		if(FlashUtils.demoConfigure != null && FlashUtils.demoConfigure.isShowAddDialog)
		{
			FlashUtils.demoConfigure.isShowAddDialog = false;
			gifvView = FlashUtils.setDemoImage(this, R.id.gif_view);
		}
	}

	private void InitView()
	{
		editDeviceID=(EditText) findViewById(R.id.editDeviceID);
		editDeviceName=(EditText) findViewById(R.id.editDeviceName);
		editDeviceUser=(EditText) findViewById(R.id.editDeviceUser);
		editPassword=(EditText) findViewById(R.id.editPassword);
		editDevicePort=(EditText) findViewById(R.id.editDevicePort);
		btnDelete=(Button) findViewById(R.id.btnDelete);
		lldelete=(TableRow) findViewById(R.id.lldelete);
		
		btnsave=(Button) findViewById(R.id.btnsave);
		btnback=(Button) findViewById(R.id.btnback);
		btnSelectGroup=(Button) findViewById(R.id.btnSelectGroup);
		
		tvdeviceSn=(TextView) findViewById(R.id.tvdeviceSn);
		radNat=(RadioButton) findViewById(R.id.radNat);
		radIp=(RadioButton) findViewById(R.id.radIp);
		network=(RadioGroup) findViewById(R.id.network);
		tabPort=(TableRow) findViewById(R.id.tabPort);
		
		// Switching modes changes the label, hint and port row visibility; Save later uses
		// isNetType to choose the empty-ID message and the port rule.
		network.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId==R.id.radNat) {
					tabPort.setVisibility(View.GONE);
					tvdeviceSn.setText(R.string.deviceID);
					editDeviceID.setHint(R.string.hinttextID);
					isNetType=true;
				}else{
					tabPort.setVisibility(View.VISIBLE);
					tvdeviceSn.setText(R.string.address);
					editDeviceID.setHint(R.string.hinttextIP);
					isNetType=false;
				}
			}
		});
		rbtOne=(RadioButton) findViewById(R.id.rbtOne);
		rbtFour=(RadioButton) findViewById(R.id.rbtFour);
		rbtEight=(RadioButton) findViewById(R.id.rbtEight);
		rbtSixteen=(RadioButton) findViewById(R.id.rbtSixteen);
		rbtTwentyFour=(RadioButton) findViewById(R.id.rbtTwentyFour);
		rbtThirtyTwo=(RadioButton) findViewById(R.id.rbtThirtyTwo);
		rb36=(RadioButton) findViewById(R.id.rbtThirtySix);
		// readSettings runs before setView, which in add mode overrides mMacChannel with "4"; the
		// other copied values are replaced by InitInfo when saving.
		readSettings();
		setView();
	}
	
	private void movetoGroup()
	{
		// The popup is inflated only on the first call; its cancel text just dismisses it, and the
		// last constructor argument makes it focusable.
		if (movePop== null) {
			LayoutInflater inflater = getLayoutInflater();
			View view= inflater.inflate(R.layout.move_to_pop,null);
			TextView move_pop_cancel= (TextView)view.findViewById(R.id.move_pop_cancel);
			move_pop_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					movePop.dismiss();
				}
			});
			
			movePop=new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
			movePop.showAtLocation(btnSelectGroup, Gravity.CENTER, 0, 0);
		}else {
			movePop.showAtLocation(btnSelectGroup, Gravity.CENTER, 0, 0);	
		}
	}
	
	
	public void showDelete()
	{
		// Asks for confirmation first; only the positive button calls deleteInfo, and the negative
		// one just closes the dialog.
		new AlertDialog.Builder(ChildAddDialog.this).setTitle(R.string.message).setMessage(R.string.iddeleteDevice).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				deleteInfo();
			}
		})
		.setNegativeButton(R.string.cancel, null).show();
	}
	
	
	private void deleteInfo()
	{
		// Only the selected record itself is removed, whatever the names of the others.
		for(int i=0;i<StreamData.myHistoryRecList.size();i++)
		{
			Record record=StreamData.myHistoryRecList.get(i);
			if(record.equals(ListAdapter.selectRecord))
			{
				StreamData.myHistoryRecList.remove(i);
			}
		}
		// Rewrites the stored list after the removal, then reports RESULT_OK to the caller and
		// closes.
		SaveRecord.saveRecordXml(StreamData.RecordXmlname, StreamData.myHistoryRecList);
		setResult(RESULT_OK);
		finish();
	}
	private void readInfos()
	{
		for(int i=0;i<StreamData.myHistoryRecList.size();i++)
		{
			Record record=StreamData.myHistoryRecList.get(i);
			// Records are matched with equals against the selected record, not by position, so the
			// form shows the list entry that matches it.
			if(record.equals(ListAdapter.selectRecord))
			{
				editDeviceID.setText(record.getAd());
				editDeviceName.setText(record.getSn());
				editPassword.setText(record.getPw());
				editDeviceUser.setText(record.getUn());
				editDevicePort.setText(record.getPt());
				// The port value doubles as the mode marker: "0#", "-1" or "0" means a NAT device,
				// so the port row is hidden and NAT is checked. Any other value, such as "8000",
				// selects IP mode with a visible port row.
				if (record.getPt().equals("0#")||record.getPt().equals("-1")||record.getPt().equals("0")) {
					tabPort.setVisibility(View.GONE);
					radNat.setChecked(true);
					radIp.setChecked(false);
				}else {
					tabPort.setVisibility(View.VISIBLE);
					radNat.setChecked(false);
					radIp.setChecked(true);
				}
				// The channel count string picks one radio button; "36" and any value not listed
				// fall through to rb36, so "12" shows as 36.
				String mc = record.getMC();
				if(mc.equalsIgnoreCase("1"))
				{
					rbtOne.setChecked(true);
				}
				else 	if(mc.equalsIgnoreCase("4"))
				{
					rbtFour.setChecked(true);
				}
				else 	if(mc.equalsIgnoreCase("8"))
				{
					rbtEight.setChecked(true);
				}
				else 	if(mc.equalsIgnoreCase("16"))
				{
					rbtSixteen.setChecked(true);
				}
				else 	if(mc.equalsIgnoreCase("24"))
				{
					rbtTwentyFour.setChecked(true);
				}
				else 	if(mc.equalsIgnoreCase("32"))
				{
					rbtThirtyTwo.setChecked(true);
				}else {
					rb36.setChecked(true);
				}
			}
		}
		
	}
	/**
	 * Copies the trimmed form text into the m fields that Save works with. If no channel button is
	 * checked, mMacChannel keeps its earlier value from readSettings, setView or a prior call.
	 */
	private void InitInfo()
	{
		mDeviceID=editDeviceID.getText().toString().trim();
		mShowName=editDeviceName.getText().toString().trim();
		mPassword=editPassword.getText().toString().trim();
		mUserName=editDeviceUser.getText().toString().trim();
		mProt=editDevicePort.getText().toString().trim();
		
		if(rbtOne.isChecked())
		{
			mMacChannel="1";
		}else if(rbtFour.isChecked())
		{
			mMacChannel="4";
		}else if(rbtEight.isChecked()){
			mMacChannel="8";
		}
		else if(rbtSixteen.isChecked())
		{
			mMacChannel="16";
		}
		
		else if(rbtTwentyFour.isChecked())
		{
			mMacChannel="24";
		}
		
		else if(rbtThirtyTwo.isChecked())
		{
			mMacChannel="32";
		}
		
		else if(rb36.isChecked())
		{
			mMacChannel="36";
		}
	}
	
	
	private void ClearInfo()
	{
		editDeviceID.setText("");
		editDeviceName.setText("");
		editPassword.setText("");
		
	}
	
	private void readSettings() {
		 mDeviceID= StreamData.ADDRESS;
		 mPassword = StreamData.PASSWORD;
		 mShowName = StreamData.SHOWNAME;
		 mUserName = StreamData.USERID;
		 mMacChannel = StreamData.MaxChannel;
		 mProt = StreamData.PORT;
		
	}
	private void setView()
	{
		// In edit mode the NAT/IP buttons are disabled, so the mode that readInfos derives from
		// the stored port stays fixed. btnDelete is shown while its row lldelete stays hidden.
		if (iseditchild) {
			btnDelete.setVisibility(View.VISIBLE);
			lldelete.setVisibility(View.GONE);
			radNat.setEnabled(false);
			radIp.setEnabled(false);
			
			btnsave.setText(this.getString(R.string.sure));
			btnSelectGroup.setText(groupname);
			readInfos();
		}else {
			btnDelete.setVisibility(View.GONE);
			lldelete.setVisibility(View.GONE);
			// The suggested name counts the existing records, so 3 saved devices give the default
			// title followed by 4.
			editDeviceName.setText(this.getString(R.string.defaulttitle)+(StreamData.myHistoryRecList.size()+1));
			editDeviceID.requestFocus();
			btnsave.setText(this.getString(R.string.save));
			groupname=this.getString(R.string.defaultgroup);
			// A new device's channel count is set to "4" here, so the chain below checks rbtFour.
			mMacChannel = "4";
			if(mMacChannel.equalsIgnoreCase("1"))
			{
				rbtOne.setChecked(true);
			}
			else 	if(mMacChannel.equalsIgnoreCase("4"))
			{
				rbtFour.setChecked(true);
			}
			else 	if(mMacChannel.equalsIgnoreCase("8"))
			{
				rbtEight.setChecked(true);
			}
			else 	if(mMacChannel.equalsIgnoreCase("16"))
			{
				rbtSixteen.setChecked(true);
			}
			else 	if(mMacChannel.equalsIgnoreCase("24"))
			{
				rbtTwentyFour.setChecked(true);
			}
			else 	if(mMacChannel.equalsIgnoreCase("32"))
			{
				rbtThirtyTwo.setChecked(true);
			}else {
				rb36.setChecked(true);
			}
		}
	}
	/**
	 * Stops at the first failed check, showing a message, focusing the field and returning false.
	 * The checks run in this order: ID or address, name, user name, port, then name uniqueness.
	 * The password may be empty. The list is changed and written to disk only when every check
	 * passes.
	 */
	private boolean Save() {
		InitInfo();
		// The empty-ID message depends on the mode: the server error text in IP mode and the ID
		// error text in NAT mode.
		if (mDeviceID.isEmpty()) {
			if (!isNetType) {
				openOptionsDialog(this.getString(R.string.SettingServerErro));
			}
			else {
				openOptionsDialog(this.getString(R.string.SettingIDErro));
			}
			editDeviceID.requestFocus();
			return false;
		} else if (mShowName.isEmpty()) {
			openOptionsDialog(this.getString(R.string.SettingDeviceErro));
			editDeviceName.requestFocus();
			return false;
		} else if (mUserName.isEmpty()) {
			openOptionsDialog(this.getString(R.string.SettingUserNameErro));
			editDeviceUser.requestFocus();
			return false;
		} else {
			if (!isNetType) {
				// In IP mode the port must be non-empty and not "0". NAT only rejects a "0" typed
				// for a new device, which gets the sentinel "0#"; an edited NAT record keeps the
				// marker it was saved with, which the hidden field holds.
				if(mProt.length()==0||mProt.equals("0")){
					openOptionsDialog(this.getString(R.string.SettingPortErro));
					editDevicePort.requestFocus();
					return false;
				}
			}else{
				if(mProt.equals("0")&&!iseditchild){
					openOptionsDialog(this.getString(R.string.SettingPortErro));
					editDevicePort.requestFocus();
					return false;
				}
				// Sets the NAT port sentinel "0#"; a new device is stored with it, and readInfos
				// later reads it back as NAT mode.
				mProt="0#";
			}
			// This save's timestamp, in local time to the second, is given to the record in both
			// branches.
			SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate=new Date(System.currentTimeMillis());
			String time=formatter.format(curDate);
			// Names must be unique, using an exact, case-sensitive comparison against ShowName;
			// the device being edited may keep its own.
			for(int i=0;i<StreamData.myHistoryRecList.size();i++)
			{
				Record tmprecord=StreamData.myHistoryRecList.get(i);
				if(tmprecord.ShowName.equals(mShowName)&&!(iseditchild&&tmprecord.equals(ListAdapter.selectRecord)))
				{
					this.openOptionsDialog(this.getString(R.string.SettingExistErro));
					editDeviceName.requestFocus();
					return false;
				}
			}
			if (iseditchild) {				
				for(int i=0;i<StreamData.myHistoryRecList.size();i++)
				{
					Record record=StreamData.myHistoryRecList.get(i);
					if(record.equals(ListAdapter.selectRecord))
					{
						// Re-reading the form here replaces the "0#" set above with the port
						// field's text, so an edited record stores the port shown in that field,
						// which readInfos loaded from the record.
						InitInfo();
						record.setAd(mDeviceID);
						record.setSn(mShowName);
						record.setPw(mPassword);
						record.SetUn(mUserName);
						record.setMC(mMacChannel);
						record.setPt(mProt);
						record.time= time;
						// The same object is updated and put back at its index, and the loop stops
						// at the first match.
						StreamData.myHistoryRecList.set(i, record);
						Toast.makeText(this, R.string.devicechanged, Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}else {
				
				System.out.println("添加组名："+groupname);
				// The new record's first argument is the list size before insertion, and the
				// record goes to index 0 so it appears first.
				Record record=new Record(StreamData.myHistoryRecList.size(),mDeviceID,mProt, mShowName, mUserName, mPassword, groupname, mMacChannel, "0", time);
				System.out.println("添加时间---------->"+record.getTime());
				StreamData.myHistoryRecList.add(0, record);
				Toast.makeText(this, R.string.adddevice, Toast.LENGTH_SHORT).show();
		
			}
			// The full list, whether edited or grown, is rewritten to StreamData.RecordXmlname
			// before reporting success.
			SaveRecord.saveRecordXml(StreamData.RecordXmlname, StreamData.myHistoryRecList);	
			return true;
		}
	}
	
	private void addChild(String showname)
	{
	
	}


	
	/**
	 * Shows a message with a single button whose empty listener leaves only the dialog's own
	 * dismissal.
	 */
	private void openOptionsDialog(String MessageTip) {
		new AlertDialog.Builder(this).setTitle(R.string.message)
				.setMessage(MessageTip)
				.setPositiveButton(R.string.Okao,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Listeners are attached on every resume, each time replacing the previous OnClick
		// instance, so the buttons do nothing before the first onResume.
		OnClick onClick=new OnClick();
		btnsave.setOnClickListener(onClick);
		btnback.setOnClickListener(onClick);
		btnSelectGroup.setOnClickListener(onClick);
		btnDelete.setOnClickListener(onClick);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
    /**
     * Routes the four buttons by view ID. Back finishes with RESULT_CANCELED. Save finishes with
     * RESULT_OK only if Save returns true. The other two buttons open the group popup or the
     * delete confirmation.
     */
    private class OnClick implements View.OnClickListener
    {
    	@Override
    	public void onClick(View v)
    	{
			switch(v.getId())
			{
			case R.id.btnback:
				ChildAddDialog.this.setResult(RESULT_CANCELED);
				ChildAddDialog.this.finish();
				break;
			case R.id.btnsave:
				boolean isCheck=Save();
				if (isCheck) {
					ChildAddDialog.this.setResult(RESULT_OK);
					ChildAddDialog.this.finish();
				}
				break;
			case R.id.btnSelectGroup:
				movetoGroup();
				break;
			case R.id.btnDelete:
				showDelete();
				break;
			}
		}
	}
}
