/*
 * Plain holder for one row of a list dialog: each getter returns exactly what its setter stored; a
 * new row starts with isSpe false and the three strings null until set.
 */
package com.pritero.showvideo.dialog;

/**
 * 列表对话框（MyAlertDialog.Builder.setList）的一行：标题、副标题、是否特殊显示（副标题标红）及对应的值
 */
public class ListBean {

	private String prow_des;// 标题
	private String prow;// 选中后使用的值
	private String secTitle;// 副标题
	private boolean isSpe = false;// 是否特殊显示

	public String getProw_des() {
		return prow_des;
	}

	public void setProw_des(String prow_des) {
		this.prow_des = prow_des;
	}

	public String getProw() {
		return prow;
	}

	public void setProw(String prow) {
		this.prow = prow;
	}

	public String getSecTitle() {
		return secTitle;
	}

	public void setSecTitle(String secTitle) {
		this.secTitle = secTitle;
	}

	public boolean getIsSpe() {
		return isSpe;
	}

	public void setSpe(boolean isSpe) {
		this.isSpe = isSpe;
	}

}
