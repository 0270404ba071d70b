/*
 * Stores user-defined battery saver modes in the SQLite table battery_saver_mode and merges them
 * with two built-in modes that exist only in code. Reads go through cursorToEntity, which maps the
 * integer columns to the entity's enum and boolean fields. It also marks an entity checked when
 * its id equals the current mode id from BatteryModeManager. insert and update write the same
 * columns back, with booleans stored as 1 or 0. Since insert never sets _id, stored rows get ids
 * from SQLite, while the built-in modes use -2 and -3.
 */
package com.syrania.battery.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.entity.BatteryModeEntity;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.BatteryModeManager;
import com.syrania.battery.manager.ManagerFactory;
import com.syrania.battery.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class BatteryModeTable
  extends DatabaseTable
{
  /**
   * Tag passed to AppLog for the results of insert, delete and update.
   */
  private static final String logTag = BatteryMonitorManager.class.getSimpleName();
  private static BatteryModeTable instance;
  
  /**
   * The first null check skips the lock once the instance exists. The second check, inside the
   * lock, stops two threads that both saw null from each creating one.
   */
  public static BatteryModeTable getInstance()
  {
    if (instance == null) {
      synchronized (BatteryModeTable.class)
      {
        if (instance == null) {
          instance = new BatteryModeTable();
        }
      }
    }
    return instance;
  }
  
  @Override
  public final void createTable(SQLiteDatabase db)
  {
    // IF NOT EXISTS makes repeated calls harmless. _id INTEGER PRIMARY KEY aliases the rowid, so
    // an insert without _id gets a fresh id.
    db.execSQL("CREATE TABLE IF NOT EXISTS " + "battery_saver_mode" + "( _id INTEGER PRIMARY KEY," + "battery_mode_name TEXT," + "brightness_id INTEGER," + "screen_lock_id INTEGER," + "wifi_status INTEGER," + "S INTEGER," + "bluetooth_status INTEGER," + "sound_off INTEGER," + "haptic_feedback_vibrate INTEGER," + "haptic_feedback_sound INTEGER);");
  }
  
  /**
   * If the query throws, the error is printed and whatever list was built so far is returned. If
   * it throws before the list is created, the result is null. An exception from
   * getReadableDatabase is outside the try and propagates.
   */
  public final List<BatteryModeEntity> queryAll()
  {
    Cursor cursor = null;
    List<BatteryModeEntity> modes = null;
    BatteryModeManager modeManager = (BatteryModeManager)ManagerFactory.getManager("battery_mode_mgr");
    SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
    try
    {
      cursor = db.query("battery_saver_mode", null, null, null, null, null, null);
      modes = new ArrayList<>();
      // The two built-in modes come first and are added even when the table is empty, so a
      // successful call returns at least two entries.
      modes.addAll(getDefaultModes());
      if (cursor != null) {
        while (cursor.moveToNext())
        {
          modes.add(cursorToEntity(cursor, modeManager));
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      CursorUtils.close(cursor);
    }
    return modes;
  }
  
  /**
   * Returns null when no row has that id or the query fails. Ids -2 and -3 are never written by
   * insert, so asking for them also gives null.
   */
  public final BatteryModeEntity queryById(int id)
  {
    Cursor cursor = null;
    BatteryModeEntity result = null;
    BatteryModeManager modeManager = (BatteryModeManager)ManagerFactory.getManager("battery_mode_mgr");
    SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
    try
    {
      cursor = db.query("battery_saver_mode", null, "_id = ? ", new String[] { String.valueOf(id) }, null, null, null);
      // _id is the primary key, so at most one row matches and the loop keeps it.
      if ((cursor != null) && (cursor.getCount() > 0)) {
        while (cursor.moveToNext())
        {
          result = cursorToEntity(cursor, modeManager);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      CursorUtils.close(cursor);
    }
    return result;
  }
  
  /**
   * Columns are read by name, so their order in the schema does not matter. Integer ids become
   * enum values through fromId, and any nonzero flag reads as true.
   */
  private static BatteryModeEntity cursorToEntity(Cursor cursor, BatteryModeManager mgr)
  {
    BatteryModeEntity entity = new BatteryModeEntity(false);
    
    int id = cursor.getInt(cursor.getColumnIndex("_id"));
    String name = cursor.getString(cursor.getColumnIndex("battery_mode_name"));
    
    int brightnessId = cursor.getInt(cursor.getColumnIndex("brightness_id"));
    int screenLockId = cursor.getInt(cursor.getColumnIndex("screen_lock_id"));
    int wifiId = cursor.getInt(cursor.getColumnIndex("wifi_status"));
    int vibrateId = cursor.getInt(cursor.getColumnIndex("S"));
    boolean bluetooth = cursor.getInt(cursor.getColumnIndex("bluetooth_status")) != 0;
    boolean silence = cursor.getInt(cursor.getColumnIndex("sound_off")) != 0;
    boolean vibrate = cursor.getInt(cursor.getColumnIndex("haptic_feedback_vibrate")) != 0;
    boolean hapticFeedbackSound = cursor.getInt(cursor.getColumnIndex("haptic_feedback_sound")) != 0;
    
    entity.id = id;
    
    entity.name = name;
    
    entity.screenBrightness = BatteryModeEntity.Brightness.fromId(brightnessId);
    entity.screenLock = BatteryModeEntity.ScreenLock.fromId(screenLockId);
    entity.wifi = BatteryModeEntity.SwitchStatus.fromId(wifiId);
    entity.vibrate = BatteryModeEntity.SwitchStatus.fromId(vibrateId);
    entity.bluetooth = bluetooth;
    entity.silence = silence;
    entity.hapticFeedbackSound = hapticFeedbackSound;
    entity.hapticFeedbackVibrate = vibrate;
    
    // A stored row with id 5 is checked only while the manager reports 5 as its mode id.
    int defaultId = mgr.getBatteryModeId();
    if (defaultId == id) {
      entity.isChecked = true;
    }
    return entity;
  }
  
  /**
   * Throws NullPointerException for a null entity before touching the database. The enum fields
   * must also be non-null, because getId is called on them outside the try. _id is not written, so
   * SQLite assigns a new one and entity.id is left as it was.
   */
  public final void insert(BatteryModeEntity entity)
  {
    if (entity == null) {
      throw new NullPointerException();
    }
    SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.put("battery_mode_name", entity.name);
    
    contentValues.put("brightness_id", entity.screenBrightness.getId());
    contentValues.put("screen_lock_id", entity.screenLock.getId());
    contentValues.put("wifi_status", entity.wifi.getId());
    contentValues.put("S", entity.vibrate.getId());
    contentValues.put("bluetooth_status", entity.bluetooth ? 1 : 0);
    contentValues.put("sound_off", entity.silence ? 1 : 0);
    contentValues.put("haptic_feedback_vibrate", entity.hapticFeedbackVibrate ? 1 : 0);
    contentValues.put("haptic_feedback_sound", entity.hapticFeedbackSound ? 1 : 0);
    try
    {
      long ret = db.insert("battery_saver_mode", null, contentValues);
      // db.insert returns -1 on failure and the new row id otherwise. Ids start at 1, so the test
      // for <= 0 catches the failure value.
      if (ret <= 0L) {
        AppLog.log(logTag, "insert mode fail!");
      } else {
        AppLog.log(logTag, "insert mode sucess:" + ret);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Matches on entity.id alone and ignores the other fields. Deleting a built-in mode with id -2
   * or -3 matches no row and logs the fail message.
   */
  public final void delete(BatteryModeEntity entity)
  {
    if (entity == null) {
      throw new NullPointerException();
    }
    SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
    try
    {
      // delete returns the number of rows removed, which is 0 when none matched.
      long ret = db.delete("battery_saver_mode", "_id = ?", new String[] { String.valueOf(entity.id) });
      if (ret <= 0L) {
        AppLog.log(logTag, "delete mode fail!");
      } else {
        AppLog.log(logTag, "delete mode sucess:" + ret);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Writes every column except _id to the row whose _id equals entity.id. As with insert, a null
   * enum field throws before the write.
   */
  public final void update(BatteryModeEntity entity)
  {
    if (entity == null) {
      throw new NullPointerException();
    }
    SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.put("battery_mode_name", entity.name);
    
    contentValues.put("brightness_id", entity.screenBrightness.getId());
    contentValues.put("screen_lock_id", entity.screenLock.getId());
    contentValues.put("wifi_status", entity.wifi.getId());
    contentValues.put("S", entity.vibrate.getId());
    contentValues.put("bluetooth_status", entity.bluetooth ? 1 : 0);
    contentValues.put("sound_off", entity.silence ? 1 : 0);
    contentValues.put("haptic_feedback_vibrate", entity.hapticFeedbackVibrate ? 1 : 0);
    contentValues.put("haptic_feedback_sound", entity.hapticFeedbackSound ? 1 : 0);
    try
    {
      // update returns the number of rows changed, and 0 means no row has that id.
      long ret = db.update("battery_saver_mode", contentValues, "_id = ? ", new String[] { String.valueOf(entity.id) });
      if (ret <= 0L) {
        AppLog.log(logTag, "upate mode fail!");
      } else {
        AppLog.log(logTag, "upate mode sucess:" + ret);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Builds both built-in modes again on every call, reading names and descriptions from resources
   * through BatteryApp.getContext(). It marks as checked the one whose id matches the manager's
   * current mode id.
   */
  public static List<BatteryModeEntity> getDefaultModes()
  {
    Context ctx = BatteryApp.getContext();
    BatteryModeManager mgr = (BatteryModeManager)ManagerFactory.getManager("battery_mode_mgr");
    int currentMode = mgr.getBatteryModeId();
    
    List<BatteryModeEntity> entityList = new ArrayList<>();
    
    BatteryModeEntity entity = new BatteryModeEntity(true);
    // The fixed id -2 is what the manager's mode id is compared with to select this mode.
    entity.id = -2;
    entity.name = ctx.getString(R.string.def_mode_normal);
    entity.description = ctx.getString(R.string.def_mode_normal_desc);
    entity.screenBrightness = BatteryModeEntity.Brightness.PERCENT_50;
    entity.screenLock = BatteryModeEntity.ScreenLock.SEC_30;
    entity.wifi = BatteryModeEntity.SwitchStatus.NO_CHANGE;
    entity.vibrate = BatteryModeEntity.SwitchStatus.CLOSE;
    entity.bluetooth = false;
    entity.silence = false;
    entity.hapticFeedbackVibrate = true;
    entity.hapticFeedbackSound = false;
    entity.resourceId = R.mipmap.nomal_battery_ic;
    entity.isDefault = true;
    if (-2 == currentMode) {
      entity.isChecked = true;
    }
    entityList.add(entity);
    
    // Second built-in mode, id -3. It differs from the first only in a 15-second screen lock,
    // Wi-Fi set to CLOSE instead of NO_CHANGE, and its name, description and icon.
    entity = new BatteryModeEntity(true);
    entity.id = -3;
    entity.name = ctx.getString(R.string.def_mode_overlength);
    entity.description = ctx.getString(R.string.def_mode_overlength_desc);
    entity.screenBrightness = BatteryModeEntity.Brightness.PERCENT_50;
    entity.screenLock = BatteryModeEntity.ScreenLock.SEC_15;
    entity.wifi = BatteryModeEntity.SwitchStatus.CLOSE;
    entity.vibrate = BatteryModeEntity.SwitchStatus.CLOSE;
    entity.bluetooth = false;
    entity.silence = false;
    entity.hapticFeedbackVibrate = true;
    entity.hapticFeedbackSound = false;
    entity.isDefault = true;
    entity.resourceId = R.mipmap.length_standby_ic;
    if (-3 == currentMode) {
      entity.isChecked = true;
    }
    entityList.add(entity);
    return entityList;
  }
}
