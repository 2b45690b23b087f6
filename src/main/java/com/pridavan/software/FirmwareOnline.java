/*
 * Holds one firmware entry as plain strings: the family, the firmware and bootloader revisions,
 * the release notes text and URL, and the firmware and bootloader file names. The constructor
 * fills all seven fields, and setters can later change every field except the bootloader pair.
 */
package com.pridavan.software;

/**
 * This class holds the file names, revisions and release notes of a firmware.
 */
public class FirmwareOnline
{
	private String family_id;
	private String fw_revision;
	/**
	 * Final and without a setter, like the bootloader file name, so both are fixed by the
	 * constructor.
	 */
	private final String bootloader_revision;
	private String release_notes;
	private String notes_url;
	private String fw_file_name;
	private final String bootloader_file_name;

	/**
	 * All seven arguments are strings, so a swap goes unnoticed; keep the order family, firmware
	 * revision, bootloader revision, notes, notes URL, firmware file, bootloader file.
	 */
	public FirmwareOnline(String fw_family,String fw_rev,String bl_rev,String fw_notes,String notes_url,String fw_file, String bl_file)
	{
		this.family_id = fw_family;
		this.fw_revision = fw_rev;
		this.bootloader_revision =bl_rev;
		this.release_notes =fw_notes;
		this.notes_url = notes_url;
		this.fw_file_name = fw_file;
		this.bootloader_file_name=bl_file;
	}

	@Override
	public String toString()
	{
		// Leaves out the bootloader fields and the notes URL; a null field prints as null.
		return String.format("fam:%s | rev:%s | file:%s | notes:%s" , this.family_id , this.fw_revision , this.fw_file_name , this.release_notes);
	}

	public String getFamilyID()
	{
		return this.family_id ;
	}

	public String getRevision()
	{
		return this.fw_revision;
	}

	public String getBootloaderRev()
	{
		return this.bootloader_revision;
	}

	public String getBootloaderFileName()
	{
		return this.bootloader_file_name;
	}

	public String getNotesURL()
	{
		return this.notes_url;
	}

	public void setNotesURL(String new_notes)
	{
		this.notes_url = new_notes;
	}

	public void setRevision(String revision)
	{
		this.fw_revision = revision;
	}

	public void setFamilyID(String familyId)
	{
		this.family_id = familyId;
	}

	public String getFile_name()
	{
		return fw_file_name;
	}

	public void setFile_name(String file_name)
	{
		this.fw_file_name = file_name;
	}

	public String getRelease_notes()
	{
		return release_notes;
	}

	public void setRelease_notes(String release_notes)
	{
		this.release_notes = release_notes;
	}
}
