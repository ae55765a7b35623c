/*
 * Turns a stream of add-server and remove-server rows into usage intervals for a JasperReports
 * fill, keeping all state in report variables rather than in fields. afterGroupInit resets the
 * per-group counters, extremes and last-seen action at each group start. beforeDetailEval then
 * treats each row as a step in a two-state machine: an add opens an interval and a later non-add
 * closes it, yielding its length in seconds. afterDetailEval renders the sums, current interval,
 * average, max and min as h/m/s text. Detail rows rely on afterGroupInit having set LastAction
 * first, since it is unboxed without a null check.
 */
package com.quasavio.kanaha.report.scriptlets;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;

import java.sql.Timestamp;
import java.util.Date;

/**
 * UsageScriptlet
 */

/**
 * 
 * This class is a report scriptlet, which calculates server usage times for 
 * several report parameters
 */


public class UsageScriptlet extends JRDefaultScriptlet {

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Examplesoft"
			+ "\n5724-F75" + "\n(C) Copyright Examplesoft  2003"
			+ "\nAll Rights Reserved"
			+ "\nUS Government Users Restricted Rights"
			+ " -Use, duplication or \ndisclosure restricted by GSA ADP"
			+ " Schedule Contract with Examplesoft.";

	// variables 

	
	static final String LAST_ACTION_VARIABLE = "LastAction";	
	/**
	 * Start time of the currently open interval, taken from the start_time of the add row that
	 * opened it.
	 */
	static final String LAST_TIME_VARIABLE = "LastTime";	
	/**
	 * Length in seconds of the interval closed by the current row, or 0 on rows that close
	 * nothing.
	 */
	static final String USAGE_TIME_VARIABLE = "UsageTime";	
	static final String USAGE_TIME_STRING_VARIABLE = "UsageTimeString";	
	/**
	 * Per-group count of opened intervals, reset in afterGroupInit; UsageNumberTotal below is
	 * never reset here, so it counts across groups.
	 */
	static final String USAGE_NUMBER_VARIABLE = "UsageNumber";
	static final String USAGE_NUMBER_TOTAL_VARIABLE = "UsageNumberTotal";

	static final String USAGE_SUM_SERVER_VARIABLE = "UsageSumServerGroup";	
	static final String USAGE_SUM_TOTAL_VARIABLE = "UsageSumTotalGroup";
	static final String USAGE_SUM_SERVER_STRING_VARIABLE = "UsageSumServerGroupString";	
	static final String USAGE_SUM_TOTAL_STRING_VARIABLE = "UsageSumTotalGroupString";
	static final String USAGE_AVG_SERVER_STRING_VARIABLE = 
															"UsageAvgServerGroupString";
	static final String USAGE_MAX_SERVER_VARIABLE = "UsageMaxServerGroup";	
	static final String USAGE_MIN_SERVER_VARIABLE = "UsageMinServerGroup";
	static final String USAGE_MAX_SERVER_STRING_VARIABLE = 
															"UsageMaxServerGroupString";	
	static final String USAGE_MIN_SERVER_STRING_VARIABLE = 
															"UsageMinServerGroupString";
	static final String SERVER_GROUP_NAME = "ServerGroup";
	static final String SERVER_GROUP_COUNT_VARIABLE = "ServerGroupCount";
	/**
	 * Held in units of 100 seconds and computed only once per fill, on the first detail row.
	 */
	static final String TOTAL_TIME_PERIOD_VARIABLE = "TotalTimePeriod";
	static final String NUM_DAYS_VARIABLE = "NumDays";
	 
	// value of the action_id and time fields
	static final String ACTION_ID_FIELD = "action_id";	
	static final String START_TIME_FIELD = "start_time";	
	static final String END_TIME_FIELD = "end_time";
		
	/**
	 * Compared with the integer action_id field of each row.
	 */
	static final int ADD_SERVER_ACTION = 0;
	static final int REMOVE_SERVER_ACTION = 1;
		 

	// false - disables all debug output, true - enables debug output
	static final boolean debug = false;
  
	/**
	 * Starting value for the group minimum, so the first real interval, e.g. 3600 s, is smaller
	 * and replaces it.
	 */
	private static final int SEED = 99999999;
	private static final int HRS = 24;
	/**
	 * HRS * SECONDS_100 = 864, the number of 100-second units in one day.
	 */
	private static final int SECONDS_100 = 36;
	private static final int HUNDRED = 100;
	private static final int THOUSAND = 1000;
	/**
	 * Used to split a count of seconds into hours, minutes and seconds.
	 */
	private static final int SECONDS_PER_HR = 60*60;
	private static final int SECONDS_PER_MINUTE = 60;

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#beforeReportInit()
	 */
	public void beforeReportInit() throws JRScriptletException {

	}

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#afterReportInit()
	 */
	public void afterReportInit() throws JRScriptletException {

	}

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#beforePageInit()
	 */
	public void beforePageInit() throws JRScriptletException {

	}

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#afterPageInit()
	 */
	public void afterPageInit() throws JRScriptletException {

	}

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#beforeColumnInit()
	 */
	public void beforeColumnInit() throws JRScriptletException {

	}

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#afterColumnInit()
	 */
	public void afterColumnInit() throws JRScriptletException {

	}

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#beforeGroupInit(java.lang.String)
	 */
	public void beforeGroupInit(String groupName) throws JRScriptletException {


	}

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#afterGroupInit(java.lang.String)
	 */
	public void afterGroupInit(String groupName) throws JRScriptletException {
		
		// LastAction is the latest action
		// assume that report is started with "remove" action, 
		// if we report usage
		setVariableValue(LAST_ACTION_VARIABLE, new Integer(REMOVE_SERVER_ACTION));
		// Placeholder only; the next add row overwrites it before any interval is measured.
		setVariableValue(LAST_TIME_VARIABLE, new Timestamp(new Date().getTime()));		
		setVariableValue(USAGE_TIME_VARIABLE, new Long(0));
		setVariableValue(USAGE_NUMBER_VARIABLE, new Integer(0));
		setVariableValue(USAGE_MAX_SERVER_VARIABLE, new Long(0));
		setVariableValue(USAGE_MIN_SERVER_VARIABLE, new Long(SEED));

		// The count is set to 1 only for a group whose name matches ServerGroup, ignoring case.
		if (groupName.equalsIgnoreCase(SERVER_GROUP_NAME)) {
			setVariableValue(SERVER_GROUP_COUNT_VARIABLE, new Integer(1));
		}
		
	}

	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#beforeDetailEval()
	 */
	public void beforeDetailEval() throws JRScriptletException {
		
		// calculate time period, if necessary
		Long total_time = 
			(Long) getVariableValue(TOTAL_TIME_PERIOD_VARIABLE);
		// Null means no detail row has been evaluated yet in this fill.
		if (total_time == null) {
			// calculate time difference between now and start & assign to 
			// period
			Timestamp start_time = (Timestamp) getFieldValue(START_TIME_FIELD);
			Timestamp now = 
				new Timestamp(new Date().getTime());
			// Milliseconds from the first row's start_time until now.
			long time_diff = now.getTime() - start_time.getTime();
			// deal with possible negative number
			if (time_diff <= 0) {
				// period from number of days, in units of 100 seconds
				Integer num_days = (Integer)getVariableValue(NUM_DAYS_VARIABLE);
				// Used when start_time is now or in the future, e.g. NumDays 7 gives 7 * 24 * 36 =
				// 6048 units, which is 604800 s.
				time_diff=num_days.intValue()*HRS*SECONDS_100;
				
			} else {
				// time_diff is a period in milliseconds, converted to units of 100 seconds
				time_diff /= (HUNDRED*THOUSAND);
			}
			total_time = new Long(time_diff);
			setVariableValue(TOTAL_TIME_PERIOD_VARIABLE, total_time); 
		}
		
		
		// get action 
		Integer last_action =
			(Integer) getVariableValue(LAST_ACTION_VARIABLE);
		Integer dr_action =
			(Integer)getFieldValue(ACTION_ID_FIELD);
		
		
		// 0 - add server, 1 - remove server
		if (last_action.intValue() == REMOVE_SERVER_ACTION) {
			// A remove-to-add transition opens an interval: it records the start, flips the state
			// to add and bumps both counters.
			if (dr_action.intValue() == ADD_SERVER_ACTION) {
				// get Time from field
				Timestamp latest_time = (Timestamp)getFieldValue(START_TIME_FIELD);
				// store latest start time
				setVariableValue(LAST_TIME_VARIABLE, latest_time);
				setVariableValue(LAST_ACTION_VARIABLE, dr_action);
				
				// increment servers counter
				Integer number_of_actions =
						(Integer) getVariableValue(USAGE_NUMBER_VARIABLE);
				// A counter that is still null is treated as 0, so the first increment yields 1.
				int number_int=1;
				if (number_of_actions != null) {
					number_int = number_of_actions.intValue()+1;
				} 
				setVariableValue(USAGE_NUMBER_VARIABLE, new Integer(number_int));
				
				// increment total number of servers done
				Integer number_of_total_actions =
						(Integer) getVariableValue(USAGE_NUMBER_TOTAL_VARIABLE);
				int total_number_int=1;
				if (number_of_total_actions != null) {
					total_number_int = number_of_total_actions.intValue()+1;
				} 
				setVariableValue(USAGE_NUMBER_TOTAL_VARIABLE, new Integer(total_number_int));
			}
			// Runs for every row seen in the remove state, so rows that open or skip an interval
			// show zero usage.
			setVariableValue(USAGE_TIME_VARIABLE, new Long(0));
			
		} else if (last_action.intValue() == ADD_SERVER_ACTION) {
				// A second add while one is open restarts the interval at the newer start time,
				// and the earlier start is dropped.
				if (dr_action.intValue() == ADD_SERVER_ACTION) {
					// get Time from field
					Timestamp latest_time = (Timestamp)getFieldValue(START_TIME_FIELD);
					// store latest start time
					setVariableValue(LAST_TIME_VARIABLE, latest_time);
					setVariableValue(LAST_ACTION_VARIABLE, last_action);
				} else {
					// calculate time difference between field time and stored time & assign to 
					// variable
					// get Time from field
					Timestamp latest_time = (Timestamp)getFieldValue(START_TIME_FIELD);
					Timestamp last_time = 
						(Timestamp) getVariableValue(LAST_TIME_VARIABLE);
					// For example, an add at 09:00:00 and a remove at 10:30:15 give 5415000 ms,
					// which becomes 5415 s after the division below.
					long time_diff = latest_time.getTime() - last_time.getTime();			
					// time_diff is a period in milliseconds
					time_diff /= 1000;
					setVariableValue(USAGE_TIME_VARIABLE, new Long(time_diff));
					// The min and max are updated only when an interval actually closes.
					SetMinMax(time_diff);
					
					
					// Stores whatever non-add id arrived; only the value 1 matches a branch on
					// later rows.
					setVariableValue(LAST_ACTION_VARIABLE, dr_action);
				}
		
		
		}

	}
	
	/**
	 * Raises the group maximum or lowers the group minimum; a variable that is null is left
	 * untouched.
	 */
	private void SetMinMax(long usage_time) throws JRScriptletException {
		// reset usage Max
		Long var_val_long= 
			(Long) getVariableValue(USAGE_MAX_SERVER_VARIABLE);
		if (var_val_long != null ) {
			if (usage_time > var_val_long.longValue()) {
				// new maximum
				setVariableValue(USAGE_MAX_SERVER_VARIABLE, new Long(usage_time));
			}
		}
		 // reset usage Min
		var_val_long = 
			(Long) getVariableValue(USAGE_MIN_SERVER_VARIABLE);
		if (var_val_long != null ) {
			if (usage_time < var_val_long.longValue()) {
				// new minimum
				setVariableValue(USAGE_MIN_SERVER_VARIABLE, new Long(usage_time));
			}
		}
	}

	/**
	 * Divides the group sum by UsageNumber with integer division, which truncates. For example, a
	 * sum of 7384 over 2 intervals gives 3692 s, rendered as "1h 1m 32s". A null or zero sum or
	 * count yields "0 sec".
	 */
	private void CalculateAverage(String sum_var, String avg_string) throws JRScriptletException {
		Long var_val_long= 
			(Long) getVariableValue(sum_var);
		if (var_val_long == null || var_val_long.longValue() == 0) {
			setVariableValue(avg_string, 
			new String("0 sec"));
			return;
		}
		Integer var_val = 
			(Integer) getVariableValue(USAGE_NUMBER_VARIABLE);
		if (var_val == null || var_val.intValue() == 0) {
				setVariableValue(avg_string, 
				new String("0 sec"));
				return;
		}
		long number = var_val_long.longValue();
		number /= var_val.intValue();
		
		// time in sec
		long hours = number/SECONDS_PER_HR;
		// At this point minutes holds the seconds left under a full hour; for example, 3692 % 3600
		// = 92 splits into 1 m and 32 s.
		long minutes = number % SECONDS_PER_HR;
		long seconds = minutes % SECONDS_PER_MINUTE;
		minutes = minutes/SECONDS_PER_MINUTE;
		String text;
		// Leading zero units are omitted, so 32 s prints as "32s" and 92 s as "1m 32s".
		if (hours == 0) {
			if (minutes == 0) {
				text = seconds+"s";
			} else {
				text = minutes+"m "+seconds+"s";
			}			
		} else {
			 text = hours+"h "+minutes+"m "+seconds+"s";
		}
		
		// finally, assign avgerage to variable
		setVariableValue(avg_string,
			text);
	}
	
	/**
	 * Formats the same way as CalculateAverage, but null or zero yields a bare "0" rather than "0
	 * sec". For example, 125 gives "2m 5s".
	 */
	private void ConvertToString(String long_var, String string_var) throws JRScriptletException {
		
		Long var_val_long= 
			(Long) getVariableValue(long_var);
		if (var_val_long == null || var_val_long.longValue() == 0) {
			setVariableValue(string_var, 
			new String("0"));
		}	else {
			long number = var_val_long.longValue();
		// time in sec
			long hours = number/SECONDS_PER_HR;
			long minutes = number % SECONDS_PER_HR;
			long seconds = minutes % SECONDS_PER_MINUTE;
			minutes = minutes/SECONDS_PER_MINUTE;
			String text;
			if (hours == 0) {
				if (minutes == 0) {
					text = seconds+"s";
				} else {
					text = minutes+"m "+seconds+"s";
				}			
			} else {
				text = hours+"h "+minutes+"m "+seconds+"s";
			}
		
			// finally, assign sum string to variable
			setVariableValue(string_var,
				text);	
		}
	}
	
	/* (non-Javadoc)
	 * @see dori.jasper.engine.JRScriptletInterface#afterDetailEval()
	 */
	public void afterDetailEval() throws JRScriptletException {
		// assign string values
		ConvertToString(USAGE_SUM_SERVER_VARIABLE, 
				USAGE_SUM_SERVER_STRING_VARIABLE);

		// Neither sum variable is written in this class, so the report must maintain them as Long
		// values in seconds.
		ConvertToString(USAGE_SUM_TOTAL_VARIABLE, 
						USAGE_SUM_TOTAL_STRING_VARIABLE);

		// Formats the interval just closed on this row, or "0" when none closed.
		ConvertToString(USAGE_TIME_VARIABLE, 
						USAGE_TIME_STRING_VARIABLE);

		// The group sum is divided by the per-group UsageNumber, so the two must cover the same
		// group.
		CalculateAverage(USAGE_SUM_SERVER_VARIABLE,
					 USAGE_AVG_SERVER_STRING_VARIABLE);

		// Computed after every row, so the strings reflect the running max and min seen so far in
		// the group.
		ConvertToString(USAGE_MAX_SERVER_VARIABLE, 
						USAGE_MAX_SERVER_STRING_VARIABLE);

		ConvertToString(USAGE_MIN_SERVER_VARIABLE, 
						USAGE_MIN_SERVER_STRING_VARIABLE);

	}

	
}
