/*
 * Holds one attachment's server URL, name, display size, type and storage IDs and two JSON
 * strings, and carries them either by Java serialization or as an Android Parcel. writeToParcel
 * and CREATOR.createFromParcel must walk the same fields in the same order: seven strings, then
 * the exact byte size as a long. setSize derives both the readable size label and the exact byte
 * count from one value, and the exact size has no other public setter. Equality and hashing go by
 * URL alone.
 */
package com.oa8000.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AttachFileModel
	implements Serializable, Parcelable
{
	private static final long serialVersionUID = -2752756786138962363L;

	/**
	 * Starts true and is not written to the parcel; a parceled copy is built with new
	 * AttachFileModel(), so it comes back true whatever the sender held.
	 */
	private boolean canDeleteFlg = true;
	
	public static final Creator<AttachFileModel> CREATOR = new Parcelable.Creator<AttachFileModel>()
    {
		@Override
        public AttachFileModel createFromParcel( Parcel source )
        {
			// Read order mirrors writeToParcel exactly; moving or adding a read without the
			// matching write shifts every later value into the wrong field.
			AttachFileModel mModel = new AttachFileModel();
    		
    		mModel.mUrl = source.readString();
    		mModel.mFileName = source.readString();
    		mModel.mSize = source.readString();
    		mModel.mFileTypeDictId = source.readString();
    		mModel.mFileStorageId = source.readString();
    		mModel.mJStrForSend = source.readString();
    		mModel.mJStr = source.readString();
    		
    		// Read last because writeToParcel writes it after all seven strings.
    		mModel.mExactSize = source.readLong();
    		
            return mModel;
        }

		@Override
        public AttachFileModel[] newArray( int size )
        {
            return new AttachFileModel[size];
        }
    };
	/**
	 * 附件在服务器上的URL
	 */
	private String mUrl;
	/**
	 * 附件名称
	 */
	private String mFileName;
	/**
	 * 文件大小
	 */
	private String mSize;
	/**
	 * 文件类型字典ID
	 */
	private String mFileTypeDictId;
	/**
	 * 文件存储ID
	 */
	private String mFileStorageId;
	/**
	 * 发送数据用
	 * {"fileStorageId":"","fileName":"","uploadSecond":""}
	 */
	private String mJStrForSend;
	/**
	 * 保存用
	 * {
	 *	"fileStorageId": "253",
	 *	"fileName": "files (1).jpg",
	 *	"fileSize": "35235",
	 *	"uploadSecond": "1426157443542",
	 *	"fileType": "dict252"
	 *	}
	 */
	private String mJStr;
	
	/**
	 * 更多操作显示标志
	 */
	private boolean moreOperateShowFlg;
	
	/**
	 * 当前编辑附件file的工作路径。
	 */
	private String filePath;
	
	/**
	 * 附件的精确大小（字节）
	 */
	private long mExactSize;
	
	/**
	 * 附件内容
	 */
	private byte[] bytes;
	
	
	
	public String getUrl()
	{
		return mUrl;
	}
	public void setUrl( String url )
	{
		this.mUrl = url;
	}
	public String getFileName()
	{
		return mFileName;
	}
	public void setFileName( String fileName )
	{
		this.mFileName = fileName;
	}
	public String getSize()
	{
		return mSize;
	}
	
	public String getFilePath()
	{
		return filePath;
	}
	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}
	
	/**
	 * Picks the unit by thresholds of 1024 and 1024*1024 and keeps one decimal inside parentheses:
	 * 500 gives "(500.0B)", 1536 gives 1536/1024 = "(1.5KB)", and 3145728 gives "(3.0MB)".
	 */
	public void setSize( long lSize)
	{
		if( lSize < 1024 )
		{
			//Byte
			mSize = "(" + String.format( "%.1f", (double)lSize ) + "B)";
		}
		else if( lSize < 1024 * 1024 )
		{
			//KB
			mSize = "(" + String.format( "%.1f", ( (double)lSize ) / ((double)1024) ) + "KB)";
		}
		else
		{
			//MB
			mSize = "(" + String.format( "%.1f", ( (double)lSize ) / ((double)1024 * 1024)  ) + "MB)";
		}
		
		// Keeps the raw byte count beside the label, since the label has lost precision.
		setExactSize(lSize);
	}
	public String getFileTypeDictId()
	{
		return mFileTypeDictId;
	}
	public void setFileTypeDictId( String fileTypeDictId )
	{
		this.mFileTypeDictId = fileTypeDictId;
	}
	public String getFileStorageId()
	{
		return mFileStorageId;
	}
	public void setFileStorageId( String fileStorageId )
	{
		this.mFileStorageId = fileStorageId;
	}
	public String getJStrForSend()
	{
		return mJStrForSend;
	}
	public void setJStrForSend(String jSONString)
	{
		this.mJStrForSend = jSONString;
	}
	public String getJStr()
	{
		return mJStr;
	}
	public void setJStr(String jStr)
	{
		this.mJStr = jStr;
	}
	
	public long getExactSize()
	{
		return mExactSize;
	}
	/**
	 * Private, so the exact size changes only through setSize or when a copy is rebuilt from a
	 * parcel.
	 */
	private void setExactSize(long exactSize)
	{
		this.mExactSize = exactSize;
	}
	public byte[] getBytes()
	{
		return bytes;
	}
	public void setBytes(byte[] bytes)
	{
		this.bytes = bytes;
	}
	public boolean isCanDeleteFlg()
    {
	    return canDeleteFlg;
    }
	public void setCanDeleteFlg(boolean canDeleteFlg)
    {
	    this.canDeleteFlg = canDeleteFlg;
    }
	
	@Override
    public int describeContents()
    {
	    return 0;
    }
	
	public boolean isMoreOperateShowFlg()
    {
	    return moreOperateShowFlg;
    }
	public void setMoreOperateShowFlg(boolean moreOperateShowFlg)
    {
	    this.moreOperateShowFlg = moreOperateShowFlg;
    }
	/**
	 * moreOperateShowFlg, filePath, bytes and canDeleteFlg are left out of the parcel; the
	 * receiving copy sees false, null, null and true for them.
	 */
	@Override
    public void writeToParcel( Parcel dest, int flags )
    {
		dest.writeString( mUrl );
		dest.writeString( mFileName );
		dest.writeString( mSize );
		dest.writeString( mFileTypeDictId );
		dest.writeString( mFileStorageId );
		dest.writeString( mJStrForSend );
		dest.writeString( mJStr );
		
		dest.writeLong(mExactSize);
    }
	
	/**
	 * Two attachments are equal when they are the same instance, or when this URL is non-null and
	 * equals the other's URL.
	 */
	@Override
	public boolean equals( Object o )
	{
		boolean blRet = false;
		
		if( o instanceof AttachFileModel )
		{
			AttachFileModel temp = (AttachFileModel)o;
			
			if( this == temp || this.getUrl() != null && (this.getUrl()).equals( temp.getUrl() ))
			{
				blRet = true;
			}
		}
		
		return blRet;
	}

	/**
	 * Agrees with equals: models with the same URL get the same hash, and a null URL hashes to 0.
	 */
	@Override
	public int hashCode()
	{
		return getUrl() == null ? 0 : getUrl().hashCode();
	}

}
