/*
 * Wraps a File on the phone with a precomputed size label and a selection flag, and sorts lists of
 * them with directories first, then by name.
 */
package com.oa8000.android.common.model;

import java.io.File;

/**
 * 本地文件model。用于存放在本地手机读取的文件相关数据。
 * 
 */
public class LocalFileModel
	implements Comparable<LocalFileModel>
{
	/**
	 * 当前文件
	 */
	private File mFile;
	
	/**
	 * 文件大小
	 */
	private String mSize;
	
	/**
	 * 选择标志
	 */
	private boolean mIsSelected;
	
	/**
	 * 文件大小
	 */
	public String getSize()
	{
		return mSize;
	}
	
	public File getFile()
	{
		return mFile;
	}
	public void setFile( File file )
	{
		this.mFile = file;
		
		// The size label is set only here, so getSize stays null until a file is given; 2097152
		// bytes gives "(2.0MB)".
		double lSize = mFile.length(); 
		if( lSize >= 1024 * 1024 )
		{
			//MB
			mSize = "(" + String.format( "%.1f", lSize / (1024 * 1024) ) + "MB)";
		}
		else if( lSize >= 1024 )
		{
			//KB
			mSize = "(" + String.format( "%.1f", lSize / 1024 ) + "KB)";
		}
		else
		{
			//Byte
			mSize = "(" + String.format( "%.1f", lSize ) + "B)";
		}
	}
	public boolean isSelected()
	{
		return mIsSelected;
	}
	public void setSelected(boolean isSelected)
	{
		this.mIsSelected = isSelected;
	}

	
	@Override
    public int compareTo( LocalFileModel another )
    {
		if( getFile().isDirectory() && another.getFile().isFile() )
		{
			return -1;
		}
		else if( getFile().isFile() && another.getFile().isDirectory() )
		{
			return 1;
		}
		else
		{
			// Two items of the same kind, or a path that is neither file nor directory, fall back
			// to case-sensitive name order.
			return getFile().getName().compareTo( another.getFile().getName() );
		}
    }
}
