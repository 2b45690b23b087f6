/*
 * Wraps one flash unit reached through the SDK handle mApiUnit on mContext.mPridavanSdk. Most
 * getters read a fixed-size byte block for an IOT index with readNative and pick bytes from it, so
 * live device state sits in the SDK rather than in fields. Setters either push a byte block with
 * sendNative or only store into a field the matching getter never reads. The (Context, long)
 * constructor must be followed by init, which reads id, product and firmware bytes and copies
 * static capabilities from the prototype entry for that product. The checkPowerBounds* and clip*
 * methods clamp requested powers against the SDK-reported limits, converting with
 * UtilFunctions.convert_in_joule and convert_in_fstop.
 */
package com.pridavan.software;

import pridavan.FirmwareVersion;
import pridavan.Functions;
import pridavan.Skyport_Module;
import pridavan.Unit_Prototype_Json;

import java.util.Arrays;

import javafx.scene.image.Image;

public class FlashDevice {
	/**
	 * Ratio codes match byte 1 of the IOT_INDEX_FLASH_MODE block, which getHeads_ratio reads and
	 * the sendFlashMode overloads write.
	 */
	public static final byte ELSP_HEADS_RATIO_VOID = 0x00;
	public static final byte ELSP_HEADS_RATIO_50_50 = 0x01;
	public static final byte ELSP_HEADS_RATIO_66_33 = 0x02;

	public static final int UNIT_CLASS_COMPACT = 1;
	public static final int UNIT_CLASS_BATTERY_SINGLE_FIXED_RATIO = 2;
	public static final int UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP = 3;
	public static final int UNIT_CLASS_VIDEO_LIGHT = 4;
	public static final int UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC = 5;
	public static final int UNIT_CLASS_SKYPORT_DEVICES = 6;
	public static final int UNIT_CLASS_POWER_PACK = 7;
	
	public static final int NO_INTERNET_CONNECTION           = 0;
	public static final int NEW_FIRMWARE_ON_WEBSITE          = 1;
	public static final int UNIT_UPDATED_TO_LAST_FIRMWARE    = 2;
	
	public static final int HEAD_TYPE_NOT_COMPATIBLE = 0;
	public static final int HEAD_TYPE_ELB1200_PRO = 1;
	public static final int HEAD_TYPE_ELB1200_ACTION = 2;
	public static final int HEAD_TYPE_ELB1200_HS = 3;
	public static final int HEAD_TYPE_ELB1200_VIDEO = 4;
	
	/**
	 * Pairs a starting firmware version string with hex command strings; getVersionedCommands
	 * picks one entry by version. Being a non-static inner class, each instance needs an enclosing
	 * FlashDevice.
	 */
	public class Versioned_skyport_commands {
		String From_version;
		String[] Commands;

		public Versioned_skyport_commands(String From_version,
				String[] Commands) {
			this.From_version = From_version;
			this.Commands = Commands;
		}
	}

	// Unit data (static) 

	// Filled in by init() after unit creation
	protected byte[] mSkyportId = { 0x00, 0x00, 0x00 };
	/**
	 * Hex form of mSkyportId built by init; the group-label constructor sets it directly from its
	 * argument instead.
	 */
	private String mSkyportIdString;
	/**
	 * After init this is the unsigned product byte, 0 to 255; the group-label constructor and
	 * setProduct_id store the value unmasked.
	 */
	private int mProductId;
	FirmwareVersion version;
	byte mMasterVersion;
	byte mSlaveVersion;
	
	/**
	 * Filled from the prototype in init; the min/max power getters do not read the four power
	 * fields below but query the SDK through getNative.
	 */
	private int USB_PID;
	private String Model_full_name;
	private byte Min_flash_power;
	private byte Max_flash_power;
	private byte Min_lamp_power;
	private byte Max_lamp_power;
	private byte Unit_category;
	private byte Num_outlets;
	private byte[] Supported_ratios;
	private byte Generation;
	private byte[] Head_types;
	private String Image_URL;
	
	/**
	 * Written only by the setHead_*_type setters; getHead_a_type to getHead_d_type read the unit's
	 * head-status block instead.
	 */
	private byte head_a_type;
	private byte head_b_type;
	private byte head_c_type;
	private byte head_d_type;
	private byte head_plugged;

	// Skyport commands management
	private byte[] supported_commands;
	private String[] Supported_skyport_commands;
	private Versioned_skyport_commands[] Versioned_skyport_commands;
	private String Address_Crypto_Key;
	private String Payload_Crypto_Key;

	public Context mContext;
	public long mApiUnit;

	// UI data
	public int mUIGroup = 0;
	
	public String mUiFriendlyName = null; 
	public int mUIPosition = -1;
	public int mPreviousPosition = -1;

	public boolean mIsRemoved = false;
	public boolean mIsHidden = false;
	public boolean mIsSlidding = false;
	
	public int mNoAnswerCount = 0;
	public long mNoAnswerTimestamp = 0;
	public boolean mIsUnresponsive = false;
	public boolean mIsUnreachable = false;
	
	private int new_firmware_available;
	public boolean mIsGroupLabel = false;
	 
	// device data

	public byte group;
	public byte[] friendly_name;

	public byte flash_power;
	public byte head_a_power;
	public byte head_b_power;

	public byte head_on;

	public byte lamp_power_fstop;
	public byte lamp_mode;
	public byte lamp_timer;
	public byte lamp_power_percentage;

	public byte modlamp_a_power;
	public byte modlamp_b_power;

	public short[] flash_mode_values;
	public byte flash_mode;
	public byte sequence_address;
	public byte num_sequence_units;
	public short sequence_timeout;
	public short delay_time;

	public byte strobo_frequency;
	public short strobo_duration;

	public boolean second_gen_seq_on;
	public byte second_gen_seq_count;
	public byte second_gen_seq_time;

	public byte heads_ratio;
	public byte auto_off_minutes;
	public byte auto_off_hours;
	public byte auto_off;
	public boolean unit_standby;

	/**
	 * Holds a 0 to 4 bucket set by updateBatteryLevel, not the raw reading.
	 */
	public byte mSignalStrength = 0;
	public byte mBatteryLevel = 0;
	public Image[] mSignalIcons;
	public String mPreviousFriendlyName = "";
	
	public boolean mIsFlashSessionInitialized = false;
	public int mFlashSessionCount = 0;
	public int mLoadingState;

	public boolean vfc;

	/**
	 * Stores only the context and SDK handle; init must run before methods that use version, the
	 * prototype fields or mSkyportIdString.
	 */
	public FlashDevice(Context context, long apiUnit) {
			mContext = context;
			mApiUnit = apiUnit;
	}
	
	// Construct fake device for group
	public FlashDevice( String skyport_id, byte product_id, byte master_fw_rev ) {
		mIsGroupLabel = true;
		mProductId = product_id;
		mSkyportIdString = skyport_id;
		version = new FirmwareVersion(master_fw_rev);
	}

	public FlashDevice( FlashDevice unit )
	{
	}
	
	/**
	 * Returns the 0 to 4 bucket computed by updateBatteryLevel, so it changes only after that
	 * method runs.
	 */
	public int batteryLevel() {
		return mBatteryLevel;
	}
	
	/**
	 * Converts both values with convert_in_joule, clips each to the per-head range and their sum
	 * to the main range, then converts back. Returns {ref head, other head, total}. The ref head
	 * is recomputed as total minus the rounded other head, so after rounding the pair still adds
	 * up to the total.
	 */
	public byte[] checkPowerBoundsHead(byte ref, byte other) {
		double tmp = UtilFunctions.convert_in_joule(ref);
		double otherHead = UtilFunctions.convert_in_joule(other);
		tmp = this.clipPowerHead(tmp);
		otherHead = this.clipPowerHead(otherHead);
		double flash_power = tmp + otherHead;
		flash_power = this.clipPowerMain(flash_power);
		byte[] retvalB = new byte[3];
		retvalB[1] = (byte) Math.round(UtilFunctions.convert_in_fstop(otherHead));
		retvalB[2] = (byte) Math.round(UtilFunctions.convert_in_fstop(flash_power));
		tmp = flash_power - UtilFunctions.convert_in_joule(retvalB[1]);
		retvalB[0] = (byte) Math.round(UtilFunctions.convert_in_fstop(tmp));
		return retvalB;
	}

	/**
	 * Returns {total, head A, head B}. The "black" head gets its share of the clipped total and
	 * the "white" head takes what remains, each clipped to the per-head range.
	 */
	public byte[] checkPowerBoundsMain(byte ref, byte a, byte b) {
		double limitP = UtilFunctions.convert_in_joule(ref);
		double powerA = UtilFunctions.convert_in_joule(a);
		double powerB = UtilFunctions.convert_in_joule(b);
		int black_fstops;
		int white_fstops;

		limitP = this.clipPowerMain(limitP);

		// compute the ratios
		double ratioA;

		// When lowering (limit at or below the sum) the smaller head is derived from its share;
		// when raising, the larger. For example powerA 1, powerB 3, limitP 2: A is smaller and
		// lowering, so ratioA is 0.25 and head A (index 1) gets 0.5 before clipping. If powerA +
		// powerB is 0 the ratio is NaN, and clipRatio passes NaN through because comparisons with
		// NaN are false.
		if( ( powerA <= powerB ) && ( limitP <= ( powerA + powerB ) ) ||
			( powerA > powerB ) && ( limitP > ( powerA + powerB ) )) {
			ratioA = powerA / (powerA + powerB);
			black_fstops = 1;
			white_fstops = 2;
		}
		else {
			ratioA = powerB / (powerA + powerB);
			black_fstops = 2;
			white_fstops = 1;
		}

		ratioA = clipRatio(ratioA);
		double _electronic_power_black = ratioA * limitP;
		_electronic_power_black = clipPowerHead(_electronic_power_black);

		byte[] retval = new byte[3];
		retval[0] = (byte) Math.round(UtilFunctions.convert_in_fstop(limitP)); 
		retval[black_fstops] = (byte) Math.round(UtilFunctions.convert_in_fstop(_electronic_power_black));
		double _electronic_quicklight_white = limitP - UtilFunctions.convert_in_joule(retval[black_fstops]);
		_electronic_quicklight_white = clipPowerHead(_electronic_quicklight_white);
		retval[white_fstops] = (byte) Math.round(UtilFunctions.convert_in_fstop(_electronic_quicklight_white));
		return retval;
	}

	/**
	 * Clamps each modelling-lamp value to the SDK's [min lamp, max lamp] range; the two values are
	 * handled independently.
	 */
	public byte[] checkPowerBoundsModLamp(byte a, byte b) {
		byte[] retval = new byte[2];
		retval[0] = (byte)Math.max(this.getMin_lamp_power(),
				Math.min(this.getMax_lamp_power(), a));
		retval[1] = (byte)Math.max(this.getMin_lamp_power(),
				Math.min(this.getMax_lamp_power(), b));
		return retval;
	}

	/**
	 * role picks which heads are on (0 none, 1 A, 2 B, 3 both) and ratio the split. Returns
	 * {total, left mini, right mini} in converted units. An unknown role or ratio leaves all three
	 * requested values at 0 before conversion.
	 */
	public byte[] checkPowerBoundsMultipleFixedRatio(byte power, byte role, byte ratio) {
		double limitP = UtilFunctions.convert_in_joule(power);
		double requestedLeft = 0;
		double requestedMiniLeft = 0;
		double requestedMiniRight = 0;
		double flashPowerMaxLeft;
		double flashPowerMinLeft;

		switch (role)
		{
		case 0: // no head on
			switch (ratio)
			{
			case ELSP_HEADS_RATIO_50_50:
				// The minimum total is scaled by the number of shares so that the smallest share
				// stays at least one minimum: half of 2 × min, or a third of 3 × min, is exactly
				// min.
				flashPowerMinLeft = 2 * UtilFunctions.convert_in_joule(this.getMin_flash_power());
				flashPowerMaxLeft = UtilFunctions.convert_in_joule(this.getMax_flash_power());
				requestedLeft = Math.min(flashPowerMaxLeft, limitP);
				requestedLeft = Math.max(flashPowerMinLeft, requestedLeft);
				break;
			case ELSP_HEADS_RATIO_66_33:
				flashPowerMinLeft = 3 * UtilFunctions.convert_in_joule(this.getMin_flash_power());
				flashPowerMaxLeft = UtilFunctions.convert_in_joule(this.getMax_flash_power());
				requestedLeft = Math.min(flashPowerMaxLeft, limitP);
				requestedLeft = Math.max(flashPowerMinLeft, requestedLeft);
				break;
			default:
				break;
			}
			break;
		case 1: // head A only
			switch (ratio)
			{
			case ELSP_HEADS_RATIO_50_50:
				flashPowerMinLeft = 2 * UtilFunctions.convert_in_joule(this.getMin_flash_power());
				flashPowerMaxLeft = UtilFunctions.convert_in_joule(this.getMax_flash_power());
				requestedLeft = Math.min(flashPowerMaxLeft, limitP);
				// raise to something possible
				requestedLeft = Math.max(flashPowerMinLeft, requestedLeft);
				requestedMiniLeft = requestedLeft;
				break;
			case ELSP_HEADS_RATIO_66_33:
				flashPowerMinLeft = 3 * UtilFunctions.convert_in_joule(this.getMin_flash_power());
				flashPowerMaxLeft = UtilFunctions.convert_in_joule(this.getMax_flash_power());
				requestedLeft = Math.min(flashPowerMaxLeft, limitP);
				// raise to something possible
				requestedLeft = Math.max(flashPowerMinLeft, requestedLeft);
				requestedMiniLeft = requestedLeft;
				break;
			default:
				break;
			}
			break;
		case 2: // head B only
			switch (ratio)
			{
			case ELSP_HEADS_RATIO_50_50:
				flashPowerMinLeft = UtilFunctions.convert_in_joule(this.getMin_flash_power());
				// With only head B on, its cap is its fraction of the maximum: half of it for
				// 50_50, a third for 66_33.
				flashPowerMaxLeft = 0.5 * UtilFunctions.convert_in_joule(this.getMax_flash_power());
				requestedLeft = Math.min(flashPowerMaxLeft, limitP);
				requestedLeft = Math.max(flashPowerMinLeft, requestedLeft);
				requestedMiniRight = requestedLeft;
				break;
			case ELSP_HEADS_RATIO_66_33:
				flashPowerMinLeft = UtilFunctions.convert_in_joule(this.getMin_flash_power());
				flashPowerMaxLeft = 0.3333333333333333 * UtilFunctions.convert_in_joule(this.getMax_flash_power());
				requestedLeft = Math.min(flashPowerMaxLeft, limitP);
				requestedLeft = Math.max(flashPowerMinLeft, requestedLeft);
				requestedMiniRight = requestedLeft;
				break;
			default:
				break;
			}
			break;
		case 3: // heads A and B
			switch (ratio)
			{
			case ELSP_HEADS_RATIO_50_50:
				flashPowerMinLeft = 2 * UtilFunctions.convert_in_joule(this.getMin_flash_power());
				flashPowerMaxLeft = UtilFunctions.convert_in_joule(this.getMax_flash_power());
				requestedLeft = Math.min(flashPowerMaxLeft, limitP);
				requestedLeft = Math.max(flashPowerMinLeft, requestedLeft);
				// The clamped total is split between the two heads, e.g. a total of 300 at 66_33
				// gives about 200 left and 100 right.
				requestedMiniLeft = 0.5 * requestedLeft;
				requestedMiniRight = 0.5 * requestedLeft;
				break;
			case ELSP_HEADS_RATIO_66_33:
				flashPowerMinLeft = 3 * UtilFunctions.convert_in_joule(this.getMin_flash_power());
				flashPowerMaxLeft = UtilFunctions.convert_in_joule(this.getMax_flash_power());
				requestedLeft = Math.min(flashPowerMaxLeft, limitP);
				requestedLeft = Math.max(flashPowerMinLeft, requestedLeft);
				requestedMiniLeft = 0.6666666666666666 * requestedLeft;
				requestedMiniRight = 0.3333333333333333 * requestedLeft;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		byte[] retval = new byte[3];
		retval[0] = (byte) Math.round(UtilFunctions.convert_in_fstop(requestedLeft));
		retval[1] = (byte) Math.round(UtilFunctions.convert_in_fstop(requestedMiniLeft));
		retval[2] = (byte) Math.round(UtilFunctions.convert_in_fstop(requestedMiniRight));
		return retval;
	}

	/**
	 * Clamps to [getMinVideoLightPercent(), 100]; for example min lamp 10 and max lamp 40 give a
	 * floor of 25.
	 */
	public byte checkPowerBoundsVideoLightPercent(byte a) {
		return (byte)Math.max(this.getMinVideoLightPercent(), Math.min(100, a));
	}

	/**
	 * Per-head range is [joule(min), joule(max − min)]; the subtraction happens on the raw values
	 * as a double before conversion.
	 */
	public double clipPowerHead(double power) {
		double limitP = power;
		if (power < UtilFunctions.convert_in_joule(this.getMin_flash_power())) {
			limitP = UtilFunctions.convert_in_joule(this.getMin_flash_power());
		}
		else if (power > UtilFunctions.convert_in_joule((double) this.getMax_flash_power() - this.getMin_flash_power())) {
			limitP = UtilFunctions.convert_in_joule((double) this.getMax_flash_power() - this.getMin_flash_power());
		}
		return limitP;
	}

	/**
	 * Main range is [2 × joule(min), joule(max)], so both heads can each still receive at least
	 * the minimum.
	 */
	public double clipPowerMain(double power) {
		double limitP = power;
		if (power < 2 * UtilFunctions.convert_in_joule(this.getMin_flash_power())) {
			limitP = 2 * UtilFunctions.convert_in_joule(this.getMin_flash_power());
		}
		else if (power > UtilFunctions.convert_in_joule(this.getMax_flash_power())) {
			limitP = UtilFunctions.convert_in_joule(this.getMax_flash_power());
		}
		return limitP;
	}

	/**
	 * Same clamp done directly on raw byte values without conversion.
	 */
	public byte clipPowerSingleMainFStop(byte power) {
		byte limitP = power;
		if (power < this.getMin_flash_power()) {
			limitP = this.getMin_flash_power();
		}
		else if (power > this.getMax_flash_power()) {
			limitP = this.getMax_flash_power();
		}
		return limitP;
	}

	/**
	 * Lower bound is joule(min) / joule(max) and upper bound is joule(max − min) / joule(min).
	 * Values in between, and NaN, are returned unchanged.
	 */
	public double clipRatio(double ratio) {
		double limitP = ratio;
		if (ratio < UtilFunctions.convert_in_joule(this.getMin_flash_power()) / UtilFunctions.convert_in_joule(this.getMax_flash_power())) {
			limitP = UtilFunctions.convert_in_joule(this.getMin_flash_power()) / UtilFunctions.convert_in_joule(this.getMax_flash_power());
		}
		else {
			if (ratio > UtilFunctions.convert_in_joule((double) this.getMax_flash_power() - this.getMin_flash_power()) / UtilFunctions.convert_in_joule(this.getMin_flash_power())) {
				limitP = UtilFunctions.convert_in_joule((double) this.getMax_flash_power() - this.getMin_flash_power()) / UtilFunctions.convert_in_joule(this.getMin_flash_power());
			}
		}
		return limitP;
	}

	/**
	 * Returns {flash_power, head A, head B}. Head state codes are 1 for A only, 2 for B only, 3
	 * for both and 0 for none; any other code leaves both heads off. The head_on byte is used for
	 * products where unitSupportsHeadOnOff is true, the plugged byte otherwise.
	 */
	public byte[] computeHeadsValues(byte flash_power) {
		byte[] ret = { flash_power, 0, 0};
		byte ratio = this.getHeads_ratio();
		boolean head_a_on = false;
		boolean head_b_on = false;
		if (unitSupportsHeadOnOff()) {
			switch (this.getHead_on()) {
			case 1:
				head_a_on = true;
				head_b_on = false;
				break;
			case 2:
				head_a_on = false;
				head_b_on = true;
				break;
			case 3:
				head_a_on = true;
				head_b_on = true;
				break;
			case 0:
				head_a_on = false;
				head_b_on = false;
				break;
			}
		} else {
			switch (this.getHead_plugged()) {
			case 1:
				head_a_on = true;
				head_b_on = false;
				break;
			case 2:
				head_a_on = false;
				head_b_on = true;
				break;
			case 3:
				head_a_on = true;
				head_b_on = true;
				break;
			case 0:
				head_a_on = false;
				head_b_on = false;
				break;
			}
		}
		switch (ratio) {
		case ELSP_HEADS_RATIO_VOID:
			break;
		case ELSP_HEADS_RATIO_50_50:
			// With both heads on, each head gets a fixed offset below the total: 50_50 with
			// flash_power 80 gives {80, 70, 70}, and 66_33 gives {80, 74, 64}. With a single head
			// on, that head gets the whole value.
			if(head_a_on && head_b_on) {
				ret[1] = (byte) (flash_power - 10);
				ret[2] = (byte) (flash_power - 10);
			}
			else if(head_a_on && !head_b_on) {
				ret[1] = flash_power;
				ret[2] = 0;
			}
			else if(!head_a_on && head_b_on) {
				ret[1] = 0;
				ret[2] = flash_power;
			}
			else if(!head_a_on && !head_b_on) {
				ret[1] = 0;
				ret[2] = 0;
			}
			break;
		case ELSP_HEADS_RATIO_66_33:
			if(head_a_on && head_b_on) {
				ret[1] = (byte) (flash_power - 6);
				ret[2] = (byte) (flash_power - 16);
			}
			else if(head_a_on && !head_b_on) {
				ret[1] = flash_power;
				ret[2] = 0;
			}
			else if(!head_a_on && head_b_on) {
				ret[1] = 0;
				ret[2] = flash_power;
			}
			else if(!head_a_on && !head_b_on) {
				ret[1] = 0;
				ret[2] = 0;
			}
			break;
		}
		return ret;
	}

	

	public byte getAudio_mode() {
		return this.readNative(Constants.IOT_INDEX_AUDIO)[0];
	}

	public byte getAuto_off() {
		return auto_off;
	}

	public byte getCharge_mode() {
		return this.readNative(Constants.IOT_INDEX_CHARGE_MODE)[0];
	}

	public short getDelay_time() {
		byte[] flash_mode_settings = this.readNative(Constants.IOT_INDEX_FLASH_MODE);
		// Bytes 6 and 7 are big-endian; the low byte is masked so its sign does not spread, e.g.
		// 0x01, 0x2C give 300.
		return (short) (flash_mode_settings[6] << 8 | flash_mode_settings[7] & 0xFF);
	}

	public byte getFlash_mode() {
		return this.readNative(Constants.IOT_INDEX_FLASH_MODE)[0];
	}

	/**
	 * Returns eight values in the order the short[] overload of sendFlashMode expects, so the two
	 * round-trip. Single bytes are sign-extended, e.g. 0xF0 becomes -16.
	 */
	public short[] getFlash_mode_values() {
		byte[] flash_mode = this.readNative(Constants.IOT_INDEX_FLASH_MODE);
		short[] flash_mode_values = {
				flash_mode[0],
				flash_mode[1],
				flash_mode[2],
				flash_mode[3],
				(short) (flash_mode[4] << 8 | flash_mode[5] & 0xFF),
				(short) (flash_mode[6] << 8 | flash_mode[7] & 0xFF),
				flash_mode[8],
				(short) (flash_mode[9] << 8 | flash_mode[10] & 0xFF)
		};
		return flash_mode_values;
	}

	public byte getFlash_power() {
		return this.readNative(Constants.IOT_INDEX_FLASH_FSTOP)[0];
	}

	public byte[] getFlash_power_values() {
		return this.readNative(Constants.IOT_INDEX_FLASH_FSTOP);
	}

	public byte[] getFriendly_name() {
		return this.readNative(Constants.IOT_INDEX_FRIENDLY_NAME);
	}

	/**
	 * Falls back to the model name when the unit has no friendly name. The first time a skyport id
	 * is missing from the semicolon-separated mLocalUnits string, it is appended and the main
	 * class is told. If the name then equals a default name for the product, the model name is
	 * written to the unit instead.
	 */
	public String getFormatedFriendlyName() {
		String unitName = getModel_full_name();
		if(hasData(Constants.IOT_INDEX_FRIENDLY_NAME)) {
			unitName = mContext.mUtil.convertBytesToUtf8String(UtilFunctions.stripZeros(getFriendly_name()));
			// indexOf looks for a substring, so an id contained inside a longer stored entry also
			// counts as present.
			if(mContext.mLocalUnits.indexOf(getSkyport_id()) == -1)	{
				mContext.mLocalUnits = mContext.mLocalUnits + getSkyport_id() + ";";
				mContext.mMainClass.updateLocalUnits();
				if(this.isBadName(unitName)) {
					unitName = getModel_full_name();
					setFriendly_name(unitName.getBytes());
				}
			}
		}
		return unitName;
	}

	public byte getGeneration() {
		return Generation;
	}

	public byte getGroup() {
		return this.readNative(Constants.IOT_INDEX_GROUP)[0];
	}

	/**
	 * Looks this unit up in the shared map by its SDK handle, so it may return a different object
	 * than this one.
	 */
	public FlashDevice getInstance() {
		return mContext.mFlashUnitMap.get(mApiUnit);
	}

	/**
	 * Returns 2 when both cell bytes are nonzero and 1 when only the first is; a nonzero second
	 * byte alone gives 0. setPhotocell_mode(byte) writes the matching bytes.
	 */
	public byte getPhotocell_mode() {
		byte[] cellStatus = this.readNative(Constants.IOT_INDEX_CELL_STATUS);
		if ((cellStatus[0] != 0) && (cellStatus[1] != 0)) return 2;
		if (cellStatus[0] != 0) return 1;
		return 0;
	}

	/**
	 * Bytes hold base-100 digits, least significant first: {5, 4, 3, 2} gives 2·1000000 + 3·10000
	 * + 4·100 + 5 = 2030405. Returns null when the block is shorter than four bytes.
	 */
	public Integer getFlash_counter() {
		Integer total_flashes = null;
		byte[] flash_counter = this.readNative(Constants.IOT_INDEX_FLASH_COUNT);
		if (flash_counter.length > 3) {
			total_flashes = ((flash_counter[3] & 0xFF) * 1000000
					+	(flash_counter[2] & 0xFF) * 10000
					+ (flash_counter[1] & 0xFF) * 100
					+ (flash_counter[0] & 0xFF) * 1);
		}
		return total_flashes;
	}

	public byte getHead_a_power() {
		return this.readNative(Constants.IOT_INDEX_FLASH_FSTOP)[1];
	}

	public byte getHead_a_type() {
		return this.readNative(Constants.IOT_INDEX_HEAD_STATUS)[2];
	}

	public byte getHead_b_power() {
		return this.readNative(Constants.IOT_INDEX_FLASH_FSTOP)[2];
	}

	public byte getHead_b_type() {
		return this.readNative(Constants.IOT_INDEX_HEAD_STATUS)[3];
	}

	public byte getHead_c_type() {
		return this.readNative(Constants.IOT_INDEX_HEAD_STATUS)[4];
	}

	public byte getHead_d_type() {
		return this.readNative(Constants.IOT_INDEX_HEAD_STATUS)[5];
	}

	public byte getHead_on() {
		return this.readNative(Constants.IOT_INDEX_HEAD_STATUS)[0];
	}

	public byte getHead_plugged() {
		return this.readNative(Constants.IOT_INDEX_HEAD_STATUS)[1];
	}

	public byte[] getHead_types() {
		return Head_types;
	}

	/**
	 * Any stored value other than 50_50, including VOID, is reported as 66_33.
	 */
	public byte getHeads_ratio() {
		byte ratio = this.readNative(Constants.IOT_INDEX_FLASH_MODE)[1];
		if (ratio == ELSP_HEADS_RATIO_50_50) return ELSP_HEADS_RATIO_50_50;
		return ELSP_HEADS_RATIO_66_33;
	}

	public String getImage_URL() {
		return Image_URL;
	}

	public byte getLamp_mode() {
		return this.readNative(Constants.IOT_INDEX_MOD_STATUS)[0];
	}

	public byte getLamp_power_fstop() {
		return this.readNative(Constants.IOT_INDEX_MOD_FSTOP)[0];
	}

	public byte[] getLamp_power_fstop_values() {
		return this.readNative(Constants.IOT_INDEX_MOD_FSTOP);
	}

	public byte getLamp_power_percentage() {
		return this.readNative(Constants.IOT_INDEX_MOD_PERCENTAGE)[0];
	}

	public byte getLamp_timer() {
		return this.readNative(Constants.IOT_INDEX_MOD_STATUS)[1];
	}

	public byte getMaster_fw_rev() {
		return version.getMaster();
	}

	/**
	 * The min/max power getters read the SDK each call, so the values set by setMax_flash_power
	 * and its siblings do not reach them.
	 */
	public byte getMax_flash_power() {
		return this.getNative(Constants.IOT_FLASH_UNIT_MAX_FLASH_POWER);
	}

	public byte getMax_lamp_power() {
		return this.getNative(Constants.IOT_FLASH_UNIT_MAX_LAMP_POWER);
	}

	public byte getMin_flash_power() {
		return this.getNative(Constants.IOT_FLASH_UNIT_MIN_FLASH_POWER);
	}

	public byte getMin_lamp_power() {
		return this.getNative(Constants.IOT_FLASH_UNIT_MIN_LAMP_POWER);
	}

	/**
	 * Truncated by the byte cast: min 3 and max 7 give 42.857, which becomes 42.
	 */
	public byte getMinVideoLightPercent() {
		double minPercent = 100.0 * (getMin_lamp_power() / (double) getMax_lamp_power());
		return (byte) minPercent;
	}

	public String getModel_full_name() {
		return Model_full_name;
	}

	public byte getModlamp_a_power() {
		return this.readNative(Constants.IOT_INDEX_MOD_FSTOP)[0];
	}

	public byte getModlamp_b_power() {
		return this.readNative(Constants.IOT_INDEX_MOD_FSTOP)[1];
	}

	protected byte getNative(int iotIndex) {
		return mContext.mPridavanSdk.get(mApiUnit, iotIndex);
	}

	public byte getNum_outlets() {
		return Num_outlets;
	}

	public byte getNum_sequence_units() {
		return this.readNative(Constants.IOT_INDEX_FLASH_MODE)[3];
	}

	public int getProduct_id() {
		return mProductId;
	}

	public byte getSequence_address() {
		return this.readNative(Constants.IOT_INDEX_FLASH_MODE)[2];
	}
	
	public String getSkyport_id() {
		return mSkyportIdString;
	}

	public short getSequence_timeout() {
		byte[] flash_mode_settings = this.readNative(Constants.IOT_INDEX_FLASH_MODE);
		return (short) (flash_mode_settings[4] << 8 | flash_mode_settings[5] & 0xFF);
	}

	public short getStrobo_duration() {
		byte[] flash_mode_settings = this.readNative(Constants.IOT_INDEX_FLASH_MODE);
		return (short) (flash_mode_settings[9] << 8 | flash_mode_settings[10] & 0xFF);
	}

	public byte getStrobo_frequency() {
		return this.readNative(Constants.IOT_INDEX_FLASH_MODE)[8];
	}

	public byte[] getSupported_ratios() {
		return Supported_ratios;
	}

	/**
	 * Parses each command as hex, e.g. "1A" gives 26 and "FF" gives -1 after the cast. An
	 * unparsable entry becomes 0 instead of aborting the whole list.
	 */
	public byte[] getSupportedCommands(FirmwareVersion v_fw) {
		String[] cmds = this.getVersionedCommands(v_fw);
		byte[] retVal = new byte[cmds.length];
		for (int i = 0; i < cmds.length; i++) {
			try {
				retVal[i] = (byte) Integer.parseInt(cmds[i], 16);
			} catch (NumberFormatException nfe) {
				retVal[i] = 0x00;
			}
		}
		return retVal;
	}

	public byte getUnit_category() {
		return Unit_category;
	}

	public int getUSB_PID() {
		return USB_PID;
	}

	public FirmwareVersion getVersion() {
		return version;
	}

	/**
	 * When Supported_skyport_commands is set, or v_fw is null, that array is returned as is and
	 * may be null. Otherwise an entry whose From_version equals the current best replaces it, so
	 * among equal versions the later entry wins. If no entry qualifies, the result is an empty
	 * array.
	 */
	public String[] getVersionedCommands(FirmwareVersion v_fw) {
		String[] retCmd = {};
		if (Supported_skyport_commands == null && v_fw != null) {
			// Pick the commands of the highest version not newer than v_fw
			FirmwareVersion retVer = new FirmwareVersion("0.0");
			for (Versioned_skyport_commands vsc : this.Versioned_skyport_commands) {
				FirmwareVersion from = new FirmwareVersion(vsc.From_version);
				if ((!v_fw.isBefore(from)) && (!from.isBefore(retVer))) {
					retVer = from;
					retCmd = vsc.Commands;
				}
			}
		} else {
			retCmd = Supported_skyport_commands;
		}
		return retCmd;
	}

	
	/**
	 * Bit 0x10 of the modelling-status byte; getLampTimerOn tests bit 0x40 of the same byte.
	 */
	public boolean getVfc() {
		return (this.readNative(Constants.IOT_INDEX_MOD_STATUS)[0] & 0x10) == 0x10;
	} 

	public boolean getLampTimerOn() {
		return (this.readNative(Constants.IOT_INDEX_MOD_STATUS)[0] & 0x40) == 0x40;
	} 

	public void init() {
		
		// Four icons are loaded from the classpath; an index into mSignalIcons must stay within 0
		// to 3.
		mSignalIcons = new Image[4];
		mSignalIcons[0] = new Image(Thread.currentThread().getContextClassLoader().getResourceAsStream("resources/signal_0.png"));
		mSignalIcons[1] = new Image(Thread.currentThread().getContextClassLoader().getResourceAsStream("resources/signal_1.png"));
		mSignalIcons[2] = new Image(Thread.currentThread().getContextClassLoader().getResourceAsStream("resources/signal_2.png"));
		mSignalIcons[3] = new Image(Thread.currentThread().getContextClassLoader().getResourceAsStream("resources/signal_3.png"));
		mSkyportId[0] = mContext.mPridavanSdk.get(mApiUnit, Constants.IOT_FLASH_UNIT_ID_0);
		mSkyportId[1] = mContext.mPridavanSdk.get(mApiUnit, Constants.IOT_FLASH_UNIT_ID_1);
		mSkyportId[2] = mContext.mPridavanSdk.get(mApiUnit, Constants.IOT_FLASH_UNIT_ID_2);
		mSkyportIdString = Functions.bytesToHex(mSkyportId);
		mIsGroupLabel = false;
		byte productId = mContext.mPridavanSdk.get(mApiUnit, Constants.IOT_FLASH_UNIT_PRODUCT_ID);
		// product id is unsigned
		mProductId = productId & 0xFF; 
		
		// Needs the product id to have an entry in the prototype table, since the entry is used
		// below without a check.
		Unit_Prototype_Json unit_prototype = Skyport_Module.pridavan_units_prototypes.get(mProductId);
		// version
		mMasterVersion = mContext.mPridavanSdk.get(mApiUnit, Constants.IOT_FLASH_UNIT_FIRMWARE_MASTER);
		mSlaveVersion = mContext.mPridavanSdk.get(mApiUnit, Constants.IOT_FLASH_UNIT_FIRMWARE_SLAVE);
		version = new FirmwareVersion(mMasterVersion, mSlaveVersion);
		
		// The command list depends on the firmware version, so the version must be read before
		// this call.
		supported_commands =unit_prototype.getSupportedCommands(version);
		Arrays.sort(supported_commands);
		
		USB_PID = unit_prototype.getUSB_PID();
		Model_full_name = unit_prototype.getModel_full_name();
		Min_flash_power = unit_prototype.getMin_flash_power();
		Max_flash_power = unit_prototype.getMax_flash_power();
		Min_lamp_power = unit_prototype.getMin_lamp_power();
		Max_lamp_power = unit_prototype.getMax_lamp_power();
		Unit_category = unit_prototype.getUnit_category();
		Num_outlets = unit_prototype.getNum_outlets();
		Supported_ratios = unit_prototype.getSupported_ratios();
		Generation = unit_prototype.getGeneration();
		Head_types = unit_prototype.getHead_types();
		Image_URL = unit_prototype.getImage_URL();
	}

	/**
	 * Takes a one-time snapshot of the flash counter, using the same base-100 decoding as
	 * getFlash_counter. Once the flag is set, later calls do nothing, so mFlashSessionCount stays
	 * the count at session start.
	 */
	public void initFlashSession() {
		if(!mIsFlashSessionInitialized && isCommandSupported(Constants.IOT_INDEX_FLASH_COUNT)
				&& hasData(Constants.IOT_INDEX_FLASH_COUNT)) {
			byte[] flashSessionCount = readNative(Constants.IOT_INDEX_FLASH_COUNT);
			mFlashSessionCount = ((flashSessionCount[3] & 0xFF) * 1000000
					+	(flashSessionCount[2] & 0xFF) * 10000
					+ (flashSessionCount[1] & 0xFF) * 100
					+ (flashSessionCount[0] & 0xFF) * 1);
			mIsFlashSessionInitialized = true;
		}
	}

	public void initPrototype() {
	}
	
	/**
	 * True when the name matches, case-insensitively, a default name for this product. The product
	 * id 56 branch also treats an empty name as a default. For any other product it returns false.
	 */
	public boolean isBadName(String name) {
		boolean ret = false;
		if (this.getProduct_id() == Constants.SDK_PRODUCT_ELC_PRO_HD_500) {
			ret = name.equalsIgnoreCase("ELC PRO 500");
		}
		if (this.getProduct_id() == Constants.SDK_PRODUCT_ELC_PRO_HD_1000) {
			ret = name.equalsIgnoreCase("ELC PRO 1000");
		}
		if (this.getProduct_id() == 56) {
			ret = name.equalsIgnoreCase("ELB400") || name.equalsIgnoreCase("");
		}
		if (this.getProduct_id() == Constants.SDK_PRODUCT_ELB_1200) {
			ret = name.equalsIgnoreCase("ELB1200");
		}
		if (this.getProduct_id() == Constants.SDK_PRODUCT_ELM8) {
			ret = (name.equalsIgnoreCase("STELLA PRO") || name.equalsIgnoreCase("ELM 8"));
		}
		if (this.getProduct_id() == Constants.SDK_PRODUCT_ELB_500_TTL) {
			ret = name.equalsIgnoreCase("ELB500-1");
		}
		return ret;
	}

	/**
	 * An index counts as supported when the SDK value stored at that index is nonzero.
	 */
	public boolean isCommandSupported(int iotIndex) {
		return (mContext.mPridavanSdk.get(mApiUnit, iotIndex) != 0);
	}

	/**
	 * A zero-length read is used only for its status: data is present unless the SDK reports
	 * IOT_RESULT_NOT_INITIALIZED.
	 */
	public boolean hasData(int iotIndex) {
		return mContext.mPridavanSdk.read(mApiUnit, iotIndex, 0, new byte[0]) != Constants.IOT_RESULT_NOT_INITIALIZED;
	}


	/**
	 * Head A is bit 1 and head B bit 2 of head_on, matching codes 1, 2 and 3 in
	 * computeHeadsValues.
	 */
	public boolean isHeadAOn() {
		return (this.readNative(Constants.IOT_INDEX_HEAD_STATUS)[0] & 1) != 0;
	}

	public boolean isHeadBOn() {
		return (this.readNative(Constants.IOT_INDEX_HEAD_STATUS)[0] & 2) != 0;
	}

	public boolean isInitialized() {
		return hasData(Constants.IOT_INDEX_GROUP);
	}

	/**
	 * Any mode other than OFF, whether PROP or FREE, counts as on.
	 */
	public boolean isLampOn() {
		return getLamp_mode_mode() != Constants.IOT_LAMP_OFF;
	}

	public int isNew_firmware_available() {
		return new_firmware_available;
	}	
	
	public boolean isUnit_standby() {
		return this.readNative(Constants.IOT_INDEX_PWR_CTRL)[0] != 0;
	}

	/**
	 * The buffer size comes from IOT_DATA_SIZE for that index, and callers index fixed offsets
	 * into it. The read status is discarded, so callers get whatever the SDK wrote into a buffer
	 * that starts zeroed.
	 */
	public byte[] readNative(int iotIndex) {
		int size = Constants.IOT_DATA_SIZE[iotIndex];
		byte[] data = new byte[size];
		mContext.mPridavanSdk.read(mApiUnit, iotIndex, size, data);
		return data;
	}
		
	public void setAudio_mode(byte audio_mode) {
		this.sendNative(Constants.IOT_INDEX_AUDIO, new byte[] { audio_mode });
	}

	public void setAuto_off(byte auto_off) {
		this.auto_off = auto_off;
	}

	public void setCharge_mode(byte charge_mode) {
		this.sendNative(Constants.IOT_INDEX_CHARGE_MODE, new byte[] { charge_mode });
	}

	public void setDelay_time(short delay_time) {
		this.delay_time = delay_time;
	}

	public void setFlash_mode(byte flash_mode) {
		this.flash_mode = flash_mode;
	}

	// Keeps the heads ratio currently stored on the unit
	public void sendFlashMode(byte flash_mode, byte sequence_address,
			byte num_sequence_units, short sequence_timeout, short delay_time,
			byte strobo_frequency, short strobo_duration) {
		byte[] sequence_timeout_bytes = UtilFunctions.intToBytes(sequence_timeout);
		byte sequence_timeout_lsb = sequence_timeout_bytes[0];
		byte sequence_timeout_msb = sequence_timeout_bytes[1];
		byte[] delay_time_bytes = UtilFunctions.intToBytes(delay_time);
		byte delay_time_lsb = delay_time_bytes[0];
		byte delay_time_msb = delay_time_bytes[1];
		byte[] strobo_duration_bytes = UtilFunctions.intToBytes(strobo_duration);
		byte strobo_duration_lsb = strobo_duration_bytes[0];
		byte strobo_duration_msb = strobo_duration_bytes[1];
		byte[] to_send = new byte[] { 
			flash_mode,
			this.readNative(Constants.IOT_INDEX_FLASH_MODE)[1],
			sequence_address,
			num_sequence_units,
			sequence_timeout_msb,
			sequence_timeout_lsb,
			delay_time_msb,
			delay_time_lsb,
			strobo_frequency,
			strobo_duration_msb,
			strobo_duration_lsb	};
		sendNative(Constants.IOT_INDEX_FLASH_MODE, to_send);
	}

	/**
	 * Needs at least eight values laid out as getFlash_mode_values returns them; values[1] becomes
	 * the heads ratio.
	 */
	public void sendFlashMode(short[] values) {
		sendFlashMode(
				(byte) values[0], 
				(byte) values[1], 
				(byte) values[2], 
				(byte) values[3], 
				values[4], 
				values[5], 
				(byte) values[6], 
				values[7]);
	}

	public void sendFlashMode(byte flash_mode, byte heads_ratio, byte sequence_address,
			byte num_sequence_units, short sequence_timeout, short delay_time,
			byte strobo_frequency, short strobo_duration) {
		byte[] sequence_timeout_bytes = UtilFunctions.intToBytes(sequence_timeout);
		byte sequence_timeout_lsb = sequence_timeout_bytes[0];
		byte sequence_timeout_msb = sequence_timeout_bytes[1];
		byte[] delay_time_bytes = UtilFunctions.intToBytes(delay_time);
		byte delay_time_lsb = delay_time_bytes[0];
		byte delay_time_msb = delay_time_bytes[1];
		byte[] strobo_duration_bytes = UtilFunctions.intToBytes(strobo_duration);
		byte strobo_duration_lsb = strobo_duration_bytes[0];
		byte strobo_duration_msb = strobo_duration_bytes[1];
		byte[] to_send = new byte[] { 
			flash_mode, 
			heads_ratio, 
			sequence_address,
			num_sequence_units,
			sequence_timeout_msb,
			sequence_timeout_lsb,
			delay_time_msb,
			delay_time_lsb,
			strobo_frequency,
			strobo_duration_msb,
			strobo_duration_lsb	};
		sendNative(Constants.IOT_INDEX_FLASH_MODE, to_send);
	}

	public void sendFlashMode(byte flash_mode, byte heads_ratio, byte sequence_address,
			byte num_sequence_units, byte sequence_timeout_msb, byte sequence_timeout_lsb,
			byte delay_time_msb, byte delay_time_lsb, byte strobo_frequency,
			byte strobo_duration_msb, byte strobo_duration_lsb) {
		byte[] to_send = new byte[] { 
				flash_mode, 
				heads_ratio, 
				sequence_address,
				num_sequence_units,
				sequence_timeout_msb,
				sequence_timeout_lsb,
				delay_time_msb,
				delay_time_lsb,
				strobo_frequency,
				strobo_duration_msb,
				strobo_duration_lsb	};
		sendNative(Constants.IOT_INDEX_FLASH_MODE, to_send);
	}

	public void sendTrigger() {
		if (this.isCommandSupported(Constants.IOT_INDEX_TRIGGER)) {
			mContext.mPridavanSdk.trigger(mApiUnit, 0, 0);
		}
	}
	
	/**
	 * Head A and head B are sent as 0.
	 */
	public void setFlash_power(byte flash_power) {
		this.setFlash_power(flash_power, (byte)0x00, (byte)0x00);
	}

	public void setFlash_power(byte flash_power, byte head_a_fstop, byte head_b_fstop) {
		sendNative(Constants.IOT_INDEX_FLASH_FSTOP, new byte[] {
				flash_power,
				head_a_fstop,
				head_b_fstop
		});
	}

	public void setFlash_power_values(byte[] flash_power) {
		this.setFlash_power(flash_power[0], flash_power[1], flash_power[2]);
	}

	/**
	 * A 20-byte name keeps its first 16 bytes; a 5-byte name is followed by 11 zero bytes.
	 */
	public void setFriendly_name(byte[] friendly_name) {
		// Truncate to 16 bytes and zero-pad, the sent packet must be complete
		byte[] friendlyNamePadded = new byte[16];

		int i = 0;
		for (; i < friendly_name.length && i < friendlyNamePadded.length; i++) {
			friendlyNamePadded[i] = friendly_name[i];
		}

		for (; i < friendlyNamePadded.length; i++) {
			friendlyNamePadded[i] = 0x00;
		}

		sendNative(Constants.IOT_INDEX_FRIENDLY_NAME, friendlyNamePadded);
	}
	
	/**
	 * Sends the converted bytes at their own length, without the 16-byte padding of the byte[]
	 * overload.
	 */
	public void setFriendly_name(String friendly_name) {
		sendNative(Constants.IOT_INDEX_FRIENDLY_NAME, mContext.mUtil.converUtf8StringtToBytes(friendly_name));
	}

	public void setGeneration(byte generation) {
		Generation = generation;
	}

	public void setGroup(byte group) {
		this.sendNative(Constants.IOT_INDEX_GROUP, new byte[] { group });
	}

	public void setHead_a_power(byte head_a_power) {
		
		// For products other than the two checked, a nonzero request is replaced by a value
		// derived from the unit's flash power. With flash power 80 and head_b_power nonzero, 74 is
		// stored. Only the field changes; nothing is sent to the unit.
		if (this.getProduct_id() != Constants.SDK_PRODUCT_ELB_1200 &&	this.getProduct_id() != Constants.SDK_PRODUCT_ELB_500_TTL ) {
			if (head_a_power == 0) {
				this.head_a_power = head_a_power;
			}
			else {
				if (head_b_power != 0) {
					this.head_a_power = (byte) (this.getFlash_power() - 6);
				}
				else {
					this.head_a_power = this.getFlash_power();
				}
			}
		}
		else {
			this.head_a_power = head_a_power;
		}
	}

	public void setHead_a_type(byte head_a_type) {
		this.head_a_type = head_a_type;
	}

	public void setHead_b_power(byte head_b_power) {
		if (this.getProduct_id() != Constants.SDK_PRODUCT_ELB_1200 && this.getProduct_id() != Constants.SDK_PRODUCT_ELB_500_TTL) {
			if (head_b_power == 0) {
				this.head_b_power = head_b_power;
			}
			else {
				// Uses the stored head_a_power field, not the unit. When it is zero, the stored
				// flash_power field is used instead of getFlash_power: 30 gives 14, while 10 is
				// kept as 10 because it is not above 16.
				if (head_a_power != 0) {
					this.head_b_power = (byte) (this.getFlash_power() - 16);
				}
				else {
					if (flash_power > 16) {
						this.head_b_power = (byte) (flash_power - 16);
					}
					else {
						this.head_b_power = flash_power;
					}
				}
			}
		}
		else {
			this.head_b_power = head_b_power;
		}
	}

	public void setHead_b_type(byte head_b_type) {
		this.head_b_type = head_b_type;
	}

	public void setHead_c_type(byte head_c_type) {
		this.head_c_type = head_c_type;
	}

	public void setHead_d_type(byte head_d_type) {
		this.head_d_type = head_d_type;
	}
	
	public void setHead_on(byte head_on) {
		sendNative(Constants.IOT_INDEX_HEAD_STATUS, new byte[] { head_on });
	}

	public void setHead_plugged(byte head_plugged) {
		this.head_plugged = head_plugged;
	}

	public void setHead_types(byte[] head_types) {
		Head_types = head_types;
	}

	/**
	 * Reads the current flash-mode block and rewrites only byte 1, so the other ten settings are
	 * sent back unchanged.
	 */
	public void sendHeads_ratio(byte heads_ratio) {
		byte[] flash_mode = this.readNative(Constants.IOT_INDEX_FLASH_MODE);
		flash_mode[1] = heads_ratio;
		this.sendNative(Constants.IOT_INDEX_FLASH_MODE, flash_mode);
	}

	public void setImage_URL(String image_URL) {
		Image_URL = image_URL;
	}

	public void setLamp_mode(byte lamp_mode) {
		// Second byte (lamp timer) is sent as 0
		this.sendNative(Constants.IOT_INDEX_MOD_STATUS, new byte[] { lamp_mode, 0 });

	}
	
	public void setLampOn(boolean on) {
		this.setLamp_mode_mode(on ? Constants.IOT_LAMP_ON : Constants.IOT_LAMP_OFF);
	}

	/**
	 * OFF keeps bits 1 to 6 and clears bit 0; ON keeps bits 1 to 6 and sets bit 0; PROP keeps bits
	 * 4 to 6 and sets bit 0; FREE keeps bits 4 to 6 and sets bits 0 and 1. From 0x13: OFF gives
	 * 0x12, PROP 0x11, FREE 0x13. Because setLamp_mode is used, the timer byte is also sent as 0.
	 */
	public void setLamp_mode_mode(int mdb_mode) {
		// Modeling lamp part of mode
		byte lamp_mode = this.getLamp_mode();
		switch (mdb_mode) {
		case Constants.IOT_LAMP_OFF:
			this.setLamp_mode((byte) (lamp_mode & 0x7E));
			break;
		case Constants.IOT_LAMP_ON:
			this.setLamp_mode((byte) (lamp_mode & 0x7E | 0x01));
			break;
		case Constants.IOT_LAMP_PROP:
			this.setLamp_mode((byte) (lamp_mode & 0x70 | 0x01));
			break;
		case Constants.IOT_LAMP_FREE:
			this.setLamp_mode((byte) (lamp_mode & 0x70 | 0x03));
			break;
		}
	}

	/**
	 * Only OFF, PROP or FREE come back. Bit 0 clear means OFF, a low nibble of exactly 1 means
	 * PROP, and anything else means FREE. So a value written with ON from 0x02 (giving 0x03) reads
	 * back as FREE.
	 */
	public byte getLamp_mode_mode() {
		byte lamp_mode = this.getLamp_mode();
		byte result;
		if ((lamp_mode & 0x01) == 0) {
			result = Constants.IOT_LAMP_OFF;
		}
		else {
			if ((lamp_mode & 0x0F) == 0x01) {
				result = Constants.IOT_LAMP_PROP;
			}
			else {
				result = Constants.IOT_LAMP_FREE;
			}
		}
		return result;
	}

	public void setLamp_power_fstop(byte lamp_power_fstop) {
		this.setLamp_power_fstop(lamp_power_fstop, (byte)0x00);
	}
	
	public void setLamp_power_fstop(byte power_mdb_a, byte power_mdb_b) {
		sendNative(Constants.IOT_INDEX_MOD_FSTOP, new byte[]{ power_mdb_a, power_mdb_b });
	}

	public void setLamp_power_fstop_values(byte[] lamp_power_fstop) {
		this.setLamp_power_fstop(lamp_power_fstop[0], lamp_power_fstop[1]);
	}

	public void setLamp_power_percentage(byte lamp_power_percentage) {
		sendNative(Constants.IOT_INDEX_MOD_PERCENTAGE, new byte[] { lamp_power_percentage });
	}

	public void setLamp_timer(byte lamp_timer) {
		this.lamp_timer = lamp_timer;
	}

	public void setMax_flash_power(byte max_flash_power) {
		this.Max_flash_power = max_flash_power;
	}

	public void setMax_lamp_power(byte max_lamp_power) {
		this.Max_lamp_power = max_lamp_power;
	}

	public void setMin_flash_power(byte min_flash_power) {
		this.Min_flash_power = min_flash_power;
	}

	public void setMin_lamp_power(byte min_lamp_power) {
		this.Min_lamp_power = min_lamp_power;
	}

	public void setModel_full_name(String model_full_name) {
		Model_full_name = model_full_name;
	}

	/**
	 * Reads the other lamp value first because both must go out in one two-byte packet.
	 */
	public void setModlamp_a_power(byte modlamp_a_power) {
		byte modlamp_b_power = this.getModlamp_b_power();
		this.sendNative(Constants.IOT_INDEX_MOD_FSTOP, new byte[] { modlamp_a_power, modlamp_b_power });
	}

	public void setModlamp_b_power(byte modlamp_b_power) {
		byte modlamp_a_power = this.getModlamp_a_power();
		this.sendNative(Constants.IOT_INDEX_MOD_FSTOP, new byte[] { modlamp_a_power, modlamp_b_power });
	}

	protected void sendNative(int iotIndex, byte[] data) {
		mContext.mPridavanSdk.send(mApiUnit, iotIndex, data.length, data);
	}
	
	public void setNew_firmware_available(int new_firmware_available) {
		this.new_firmware_available = new_firmware_available;
	}

	public void setNum_outlets(byte num_outlets) {
		Num_outlets = num_outlets;
	}

	public void setNum_sequence_units(byte num_sequence_units) {
		this.num_sequence_units = num_sequence_units;
	}

	/**
	 * Mode 1 sends {1, 0}, mode 2 sends {1, 1}, and 0 sends {0, 0}; any other nonzero value also
	 * sends {1, 0}.
	 */
	public void setPhotocell_mode(byte photocell_mode) {
		sendNative(Constants.IOT_INDEX_CELL_STATUS, new byte[] { (byte) (photocell_mode != 0 ? 1 : 0), 
																																(byte) (photocell_mode == 2 ? 1 : 0)});
	}

	public void setPhotocell_mode(boolean photocell, boolean eyecell) {
		sendNative(Constants.IOT_INDEX_CELL_STATUS, new byte[] { (byte) ( photocell ? 1 : 0), (byte) ( eyecell ? 1 : 0)});
	}

	public void setProduct_id(int product_id) {
		mProductId = product_id;
	}

	public void setSequence_address(byte sequence_address) {
		this.sequence_address = sequence_address;
	}

	public void setSequence_timeout(short sequence_timeout) {
		this.sequence_timeout = sequence_timeout;
	}

	public void setStrobo_duration(short strobo_duration) {
		this.strobo_duration = strobo_duration;
	}

	public void setStrobo_frequency(byte strobo_frequency) {
		this.strobo_frequency = strobo_frequency;
	}

	public void setUnit_category(byte unit_category) {
		Unit_category = unit_category;
	}	

	public void setUnit_standby(boolean unit_standby) {
		sendNative(Constants.IOT_INDEX_PWR_CTRL, new byte[] { (byte) (unit_standby ? 1 : 0)});
	}

	public void setSupported_ratios(byte[] supported_ratios) {
		Supported_ratios = supported_ratios;
	}

	/**
	 * Arrays.sort reorders the caller's array in place, because the field keeps that same array.
	 */
	public void setUnitSupportedCommands(byte[] cmds) {
		supported_commands = cmds;
		Arrays.sort(supported_commands);
	}

	public void setUSB_PID(int usb_pid) {
		USB_PID = usb_pid;
	}
	
	public void setVersion(FirmwareVersion v) {
		version = v;
	}

	public void setVfc(boolean vfc) {
		this.vfc = vfc;
	}

	@Override
	public String toString()
	{
		return this.getModel_full_name();
	}
	
	/**
	 * True only for the two product ids listed; computeHeadsValues uses this to choose between the
	 * head-on and head-plugged bytes.
	 */
	protected boolean unitSupportsHeadOnOff() {
		boolean result = false;
		switch (this.getProduct_id()) {
		case Constants.SDK_PRODUCT_ELB_500_TTL:
		case Constants.SDK_PRODUCT_ELB_1200: 
			result = true;
			break;
		}
		return result;
	}
	
	/**
	 * The bands use hysteresis: each lower threshold rises by 10 while that level is current. At
	 * level 0 a reading of 20 stays 0 (below 25). At level 1 it also stays 1, since 20 is not
	 * below 15 but is below 45. This stops the bucket from flickering near a boundary.
	 */
	public void updateBatteryLevel() {
		byte batteryLevel = this.readNative(Constants.IOT_INDEX_PWR_CTRL)[1];
		if (batteryLevel < ((mBatteryLevel == 0) ? 25 : 15)) {
			mBatteryLevel = 0;
		} else {
			if (batteryLevel < ((mBatteryLevel == 1) ? 45 : 35)) {
				mBatteryLevel = 1;
			} else {
				if (batteryLevel < ((mBatteryLevel == 2) ? 65 : 55)) {
					mBatteryLevel = 2;
				} else {
					if (batteryLevel < ((mBatteryLevel == 3) ? 85 : 75)) {
						mBatteryLevel = 3;
					} else {
						mBatteryLevel = 4;
					}
				}
			}
		}
	}
	
	protected void updateFlashPower() {
		this.readNative(Constants.IOT_INDEX_FLASH_FSTOP);
	}

	/**
	 * FREE is written only when the low nibble is not already 3, and the modelling-lamp powers are
	 * then clamped and resent. Other modes are written only when the decoded mode differs.
	 */
	public void updateLampMode(int lampMode) {
		if (lampMode == Constants.IOT_LAMP_FREE) {
			if((this.getLamp_mode() & 0x0F) != 3) {
				setLamp_mode_mode(Constants.IOT_LAMP_FREE);
				byte[] checkedValues = checkPowerBoundsModLamp(this.getModlamp_a_power(), this.getModlamp_b_power());
				setLamp_power_fstop(checkedValues[0], checkedValues[1]);
			}
		} else {
			if (getLamp_mode_mode() != lampMode) {
				setLamp_mode_mode(lampMode);
			}
		}
	}

	/**
	 * Same FREE check as updateLampMode, but the lamp powers are not clamped or resent.
	 */
	public void setLampFreeIfNeeded() {
		if ((this.getLamp_mode() & 0x0F) != 3) {
			this.setLamp_mode_mode(Constants.IOT_LAMP_FREE);
		}
		
	}


}
