/*
 * Holds first-run flags for the app's demo overlays; each starts true, and FlashUtils loads and
 * saves them as JSON.
 */
package com.QualeVia.NewUI;

public class DemoConfigure {

	public boolean isShowAdd = true;
	public boolean isShowAddDialog = true;//是否第一次进入添加设备
	public boolean isShowAddDevSuccees = true;//是否第一次添加设备成功
	public boolean isShowPlaySlide = true;//是否第一次滑动
	public boolean isShowPlayDoubleClick = true;//是否第一次双击
	public boolean isShowPlaybackSearch = true;//是否第一次回放搜索
	public boolean isShowPlaybackSearchOk = true;//是否第一次回放搜索成功
	
}
