/*
 * Holds one recording segment: its date, its start and end time of day, a video flag, bInit and a
 * type code. The date fields are private behind getters and setters, while the rest are public.
 * toString prints every field.
 */
package com.landalia.activity.fenrofen;

import java.io.Serializable;

public class FenrofenRecord implements Serializable {
	private int year;
	private int month;
	private int day;
	
	public int StartHour;
	public int StartMinute;
	public int StartSecond;
	
	public int EndHour;
	public int EndMinute;
	public int EndSecond;
	public int bHasVideo;//是否有录像标识
	
	/**
	 * Set from the constructor's optr argument.
	 */
	public boolean bInit;
	
	public int recordType;
	
	
	/**
	 * Arguments come in this order: the date, the start time, the end time, then hasv into
	 * bHasVideo, optr into bInit and recordtype. Values are stored without any check.
	 */
	public FenrofenRecord(int y, int m, int d,int h, int mi, int se,
			int h1, int mi1, int se1,int hasv, boolean optr,int recordtype) {
		this.year = y;
    	this.month = m;
    	this.day = d;
    	
    	this.StartHour = h;
    	this.StartMinute = mi;
    	this.StartSecond = se;
    	
    	this.EndHour = h1;
    	this.EndMinute = mi1;
    	this.EndSecond = se1;
    	
    	this.bHasVideo = hasv;
    	
		this.bInit = optr;
		this.recordType = recordtype;
	}
	
	public int getDay() {
		return day;
	}
	
	public int getMonth() {
		return month;
	}
	
	public int getYear() {
		return year;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setYear(int year) {
		this.year = year;
	}

	@Override
	public String toString() {
		return "FenrofenRecord{" +
				"year=" + year +
				", month=" + month +
				", day=" + day +
				", StartHour=" + StartHour +
				", StartMinute=" + StartMinute +
				", StartSecond=" + StartSecond +
				", EndHour=" + EndHour +
				", EndMinute=" + EndMinute +
				", EndSecond=" + EndSecond +
				", bHasVideo=" + bHasVideo +
				", bInit=" + bInit +
				", recordType=" + recordType +
				'}';
	}
}
