/*
 * Represents a person, department or post in the picker and travels between screens as a
 * Parcelable. A model with a userId is a person; department and post models have no userId and are
 * told apart in equals by deptId and postId. The selection lists' contains and remove calls depend
 * on that equals. The parcel writes seven strings and a flag in a fixed order that
 * createFromParcel must read back in the same order.
 */
package com.oa8000.android.selection.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择的人员（部门、岗位）
 */
public class SelectionPeopleModel implements Parcelable {
	private String userId;
	private String userName;
	private String deptId;
	private String deptName;
	private String postId;
	private String postName;
	// 拼音
	private String mPy;
	private boolean checkFlg;

	public SelectionPeopleModel() {
	}

	public SelectionPeopleModel(String userName, String userId) {
		this.userName = userName;
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public String getmPy() {
		return mPy;
	}

	public void setmPy(String mPy) {
		this.mPy = mPy;
	}

	public boolean isCheckFlg() {
		return checkFlg;
	}

	public void setCheckFlg(boolean checkFlg) {
		this.checkFlg = checkFlg;
	}

	/**
	 * 同一个人员：用户ID相同（部门、岗位没有用户ID）
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SelectionPeopleModel)) {
			return false;
		}
		SelectionPeopleModel other = (SelectionPeopleModel) o;
		if (userId == null && other.userId == null) {
			// 部门、岗位：ID相同
			return String.valueOf(deptId).equals(String.valueOf(other.deptId)) && String.valueOf(postId).equals(String.valueOf(other.postId));
		}
		// A person never equals a department or post: when only one userId is null, the result is
		// false in either direction.
		return userId == null ? false : userId.equals(other.userId);
	}

	@Override
	public int hashCode() {
		// Equal models always share a userId, so this stays consistent with equals; every
		// department and post hashes to 0.
		return userId == null ? 0 : userId.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(deptId);
		dest.writeString(deptName);
		dest.writeString(postId);
		dest.writeString(postName);
		dest.writeString(mPy);
		dest.writeInt(checkFlg ? 1 : 0);
	}

	public static final Creator<SelectionPeopleModel> CREATOR = new Creator<SelectionPeopleModel>() {
		@Override
		public SelectionPeopleModel createFromParcel(Parcel source) {
			// The first string read is the userId, passed as the constructor's second argument;
			// userName follows, matching the write order above.
			SelectionPeopleModel model = new SelectionPeopleModel(null, source.readString());
			model.userName = source.readString();
			model.deptId = source.readString();
			model.deptName = source.readString();
			model.postId = source.readString();
			model.postName = source.readString();
			model.mPy = source.readString();
			model.checkFlg = source.readInt() == 1;
			return model;
		}

		@Override
		public SelectionPeopleModel[] newArray(int size) {
			return new SelectionPeopleModel[size];
		}
	};
}
