/*
 * Mutable record of one prayer alarm: name, title, content, time string, offset and type, each set
 * by the constructor to an empty string or zero.
 */
package com.obmevio.prayertimes;

public class AlarmData
{
	// alaram name 
	// alaram title  
	// alaram content
	// time 
	// alaram offset 
	// start/stop type 
	
	
	public String alramName;
	public String title;
	public String content;
	public String time;
	public int alaramOffset;
	public int type;
	
	
	public AlarmData()
	{
		alramName="";
		title="";
		content="";
		time="";
		alaramOffset=0;
		type=0;
				
	}
	
    @Override
    public String toString() {
        // Joins five fields with " , " and leaves out type.
        return this.alramName + " , " +
               this.title + " , " +
               this.content + " , " +
               this.time + " , " +
               this.alaramOffset;
    }
	
}
