/*
 * Keeps the audio and vibration options in static fields and persists them as a single record in a
 * record store. loadSettings reads that record back. If anything fails, such as the store not
 * existing yet, it resets the fields to defaults, and createSettings writes those defaults as the
 * store's first record. saveSettings later overwrites record 1 with the current values, so the
 * write order in both writers must match the read order in loadSettings.
 */
package sk.minotra.soccerrun;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class Settings
{
	private static final String RS_SETTINGS = "settings";
	
	public static boolean bMusic;
	public static int iMusicVol;
	public static boolean bSounds;
	public static int iSoundsVol; 
	public static boolean bVibration; 
	
	private static RecordStore rsobj_settings;

	private static void defaultSettings()
	{
		bMusic = true;
		iMusicVol = 100;
		bSounds = true;
		iSoundsVol = 100;
		bVibration = true;
	}
	
	private static void createSettings()
	{
		try
		{
			rsobj_settings = RecordStore.openRecordStore(RS_SETTINGS, true);
	
			// Writes the default record only when the store is empty, so an existing record is
			// never duplicated.
			if (rsobj_settings.getNumRecords() == 0)
			{
				ByteArrayOutputStream rms_byteArrayOutput = new ByteArrayOutputStream();
				DataOutputStream rms_dataOutput = new DataOutputStream(rms_byteArrayOutput);
				
				rms_dataOutput.writeBoolean(bMusic);
				// Volumes are stored as one byte and read back signed, so only 0 to 127
				// round-trip; the default 100 fits.
				rms_dataOutput.writeByte(iMusicVol);
				rms_dataOutput.writeBoolean(bSounds);
				rms_dataOutput.writeByte(iSoundsVol);
				rms_dataOutput.writeBoolean(bVibration);
							
				rsobj_settings.addRecord(rms_byteArrayOutput.toByteArray(), 0, rms_byteArrayOutput.toByteArray().length);
			}
	
			rsobj_settings.closeRecordStore();
		}
		catch (Exception e) {}		
	}
	
	public static void loadSettings()
	{
		boolean res = true;
		
		try
		{
			rsobj_settings = RecordStore.openRecordStore(RS_SETTINGS, false);
			
			RecordEnumeration rms_enum = rsobj_settings.enumerateRecords(null, null, false);
			
			int recordID = rms_enum.nextRecordId();
			byte[] rms_byteArray = rsobj_settings.getRecord(recordID);
			
			DataInputStream rms_dataInput = new DataInputStream(new ByteArrayInputStream(rms_byteArray));
			
			bMusic = rms_dataInput.readBoolean();
			iMusicVol = rms_dataInput.readByte();
			bSounds = rms_dataInput.readBoolean();
			iSoundsVol = rms_dataInput.readByte();
			bVibration = rms_dataInput.readBoolean();
			
			rsobj_settings.closeRecordStore();
		}
		catch (Exception e)
		{
			res = false;
		}
		
		if (!res)
		{
			defaultSettings();
			createSettings();
		}			
	}
	
	public static void saveSettings()
	{
		try
		{
			rsobj_settings = RecordStore.openRecordStore(RS_SETTINGS, false);
			
			ByteArrayOutputStream rms_byteArrayOutput = new ByteArrayOutputStream();
			DataOutputStream rms_dataOutput = new DataOutputStream(rms_byteArrayOutput);
			
			rms_dataOutput.writeBoolean(bMusic);
			rms_dataOutput.writeByte(iMusicVol);
			rms_dataOutput.writeBoolean(bSounds);
			rms_dataOutput.writeByte(iSoundsVol);
			rms_dataOutput.writeBoolean(bVibration);
			
			// Record 1 is the id the record store gives to the first record added, which is the
			// one createSettings wrote.
			rsobj_settings.setRecord(1, rms_byteArrayOutput.toByteArray(), 0, rms_byteArrayOutput.toByteArray().length);
			
			rsobj_settings.closeRecordStore();
		}
		catch (Exception e) {}
	}
}
