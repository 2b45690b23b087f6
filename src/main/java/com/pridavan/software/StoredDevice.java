/*
 * Holds one flash unit's stored settings and identity string as plain public fields with no logic;
 * callers read and write them directly, and the array fields stay null until a caller assigns
 * them.
 */
package com.pridavan.software;

public class StoredDevice {
	
	public String mSkyportIdString;

	// userdata
	public String friendly_name;
	/**
	 * Java bytes are signed, so any value above 127 stored here or in the other byte fields reads
	 * back negative.
	 */
	public byte group;

	// flash data
	public byte[] flash_power;
	public byte head_a_power;
	public byte head_b_power;
	public byte lamp_power_percentage;
	public byte[] lamp_power_fstop;
	public byte modlamp_a_power;
	public byte modlamp_b_power;
	
	// +additional
	public short[] flash_mode_values;
	public byte flash_mode;
	
	public byte lamp_mode;
	public byte lamp_timer;
	
	public byte head_on;
	
	public byte sequence_address;
	public byte num_sequence_units;
	public short sequence_timeout;
	public short delay_time;

	public byte strobo_frequency;
	public short strobo_duration;
	
	public boolean second_gen_seq_on;
	public byte second_gen_seq_count;
	public byte second_gen_seq_time;
	
	// system setup data
	public byte heads_ratio;
	
	public byte auto_off_minutes;
	public byte auto_off_hours;
	public byte auto_off;

	// system data
	public byte photocell_mode;
	public byte charge_mode;

	public byte audio_mode;
	public boolean unit_standby;
	public boolean vfc;
	public boolean timer_on;
}
