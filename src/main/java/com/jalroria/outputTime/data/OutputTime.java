/*
 * Holds one time of day as an hour and a minute. Equality compares both fields, and the hash is
 * minutes since midnight, so 7:05 hashes to 425.
 */
package com.jalroria.outputTime.data;

import java.io.Serializable;

public class OutputTime implements Serializable
{

	/**
	 * titles and fields are parallel arrays: each search title pairs with the property name at the
	 * same index, and the first title has no property (null).
	 */
	public static String[] titles =
	{ "时间", "小时(0-23)", "分(1-59)" };
	public static String[] fields =
	{ null, "hour", "min" };

	private int hour;
	private int min;

	@Override
	public int hashCode()
	{

		return hour * 60 + min;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof OutputTime)
		{
			if (this.hour == ((OutputTime) obj).hour && this.min == ((OutputTime) obj).min)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	@Override
	public String toString()
	{
		return new StringBuilder().append(hour).append(":").append(min).toString();
	}

	public int getHour()
	{
		return hour;
	}

	public void setHour(int hour)
	{
		this.hour = hour;
	}

	public int getMin()
	{
		return min;
	}

	public void setMin(int min)
	{
		this.min = min;
	}

}
