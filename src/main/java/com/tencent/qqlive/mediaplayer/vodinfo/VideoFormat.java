/*
 * Describes one selectable format: numeric id, url string, selection flag and description.
 * VideoInfo matches formats by their url and picks the one whose flag equals 1.
 */
package com.tencent.qqlive.mediaplayer.vodinfo;

public class VideoFormat
{
	private int formatId;
    /**
     * Package-private so that VideoInfo.getSelectedUrl can read it directly.
     */
    String url;

    /**
	 * 表示选中的fomat.
	 */
	int selectedFlag;
	
	private String description;

	public int getFormatId()
	{
		return formatId;
	}

	public void setFormatId(int id) {
		this.formatId = id; 
	}
	
	public void setUrl(String str)
	{
		url = str;
	}
	
	public String getUrl()
	{
		return url;
	}

	public void setSelectedFlag(int v)
	{
		this.selectedFlag = v;
	}
	
	public void setDescription(String str)
	{
		this.description = str;
	}
}
