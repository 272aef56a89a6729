package com.search.aroundme.placefinder.Data;

/**
 * One row of the place detail list: a label, its value and whether the value is a link.
 */
public class MosqueDetailData
{

	private String key;
	private String value;
	private boolean link;

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public boolean isLink()
	{
		return link;
	}

	public void setLink(boolean link)
	{
		this.link = link;
	}

}
