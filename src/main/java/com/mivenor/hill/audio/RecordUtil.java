/*
 * Static helpers that turn bare audio file names into paths in one directory: the external storage
 * audio folder when it is mounted, otherwise the app cache. They delete files, check that files
 * exist, read durations with MediaMetadataRetriever and format times. generateFileName builds
 * names from the current time in ms.
 */
package com.mivenor.hill.audio;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.mivenor.calendar.activity.MyApplication;

import java.io.File;

public class RecordUtil {

  /**
   * 删除声音文件
   *
   * @param fileName 声音文件名
   */
  public static void deleteAudio(String fileName) {
    String name = getAudioDir().concat(File.separator).concat(fileName);
    File file = new File(name);
    if (file != null && file.exists()) {
      file.delete();
      android.util.Log.d("RecordUtil", "removeAudio  Ok.");
    }
  }

  /**
   * 判断指定声音文件是否存在
   *
   * @param fileName 声音文件名
   * @return boolean值
   */
  public static boolean audioExists(String fileName) {
    String name = getAudioDir().concat(File.separator).concat(fileName);
    File file = new File(name);
    return file.exists();
  }

  /**
   * 获取 声音文件的时长
   *
   * @param fileName 声音文件名
   * @return 时长（秒）
   */
  public static int getAudioDuration(String fileName) {
    // Returns whole seconds. A missing or unreadable file leaves time empty, the parse fails, and
    // the result is 0. For example, 61500 ms gives 61.
    MediaMetadataRetriever mmr = new MediaMetadataRetriever();

    int duration = 0;

    String time = "";
    try {
      // 设置文件源
      String audioPath = getAudioDir().concat(File.separator).concat(fileName);
      mmr.setDataSource(audioPath);
      time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    } catch (IllegalArgumentException e) {
      android.util.Log.d("RecordUtil", "androidbridgeGetdurationofsound IllegalArgumentException error getting duration: " + e.getMessage());
    } catch (Exception e) {
      android.util.Log.d("RecordUtil", "androidbridgeGetdurationofsound Exception error getting duration: " + e.getMessage());
    } finally {
      try { mmr.release(); } catch (java.io.IOException e) { }
    }
    try {
      // 毫秒转成秒
      duration = (int) Long.parseLong(time) / 1000;
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return duration;
  }

  /**
   * 获取并格式化声音文件的时长
   *
   * @param fileName 声音文件名
   * @return "XX分钟 XX秒"格式
   */
  public static String formatAudioDuration(String fileName) {

    // Minutes are split off only above 60 s, so 60 gives "60秒" and 125 gives "2分钟 5秒".
    int duration = getAudioDuration(fileName);

    int min = 0;
    int second = duration;
    if (duration > 60) {
      min = duration / 60;
      second = duration % 60;
    }
    StringBuilder sb = new StringBuilder();
    if (min > 0) {
      sb.append(min).append("分钟").append(" ");
    }
    sb.append(second).append("秒");
    return sb.toString();
  }

  /**
   * 格式化 毫秒时间 ，转换为"00:00"格式
   *
   * @param time 时间(毫秒)
   * @return 00:00格式的字符串
   */
  public static String formatTime(long time) {
    // For example, 125000 ms gives minute 2 and second 5, which makes "02:05"; minutes are never
    // wrapped at 60.
    long second = (time % (1000 * 60)) / (1000);
    long minute = time / (1000 * 60);

    StringBuilder sb = new StringBuilder();
    if (minute < 10) {
      sb.append("0");
    }
    sb.append(minute);
    sb.append(":");
    if (second < 10) {
      sb.append("0");
    }
    sb.append(second);
    return sb.toString();
  }

  /**
   * 获取声音文件的存放目录
   *
   * @return 声音文件存放目录
   */
  public static String getAudioDir() {
    File dir = null;
    // The directory is created on every call if it is missing, so callers can build paths without
    // checking it first.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      dir = new File(Environment.getExternalStorageDirectory(), "audio/");
    } else {
      dir = MyApplication.getAppContext().getCacheDir();
    }
    if (!dir.exists()) {
      dir.mkdirs();
    }
    android.util.Log.d("RecordUtil", dir.getAbsolutePath());
    return dir.getAbsolutePath();
  }

  public static String generateFileName() {
    // Two calls in the same millisecond return the same name.
    Long tsLong = System.currentTimeMillis();
    String ts = String.valueOf(tsLong);
    ts = ts.replaceAll(" ", "");
    return ts + ".wav";
  }
}
