/*
 * Shares reminders between users as clipboard text carrying an integrity hash, and recognises such
 * text when it is read back. The sending dialogs normalise the share text, hash it, insert the
 * hash between ==> and <== just before the fixed suffix, and record the hash in ForwardRemindPrefs
 * when it is copied. handleClipboardRemind reads the clipboard, normalises it, pulls out and
 * strips the hash, and re-hashes the rest. It acts only when the prefix, suffix and action marker
 * are present, the hash matches, and the text is not this device's own last share. Both sides must
 * normalise identically or the hashes never agree.
 */
package com.mivenor.common.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.mivenor.calendar.activity.AppInitChecker;
import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.common.CalendarReminder;
import com.mivenor.common.EventBus;
import com.mivenor.hill.activity.ManipulateRemindActivity;
import com.mivenor.hill.common.dao.RemindHelper;
import com.mivenor.hill.common.dao.RemindRepository;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.user.account.UserSession;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import es.dmoral.toasty.Toasty;

public class ShareRemindUtil {
    /**
     * Splits the reminder part of the share text; everything after its first occurrence is taken
     * as the schedule title.
     */
    private static String TITLE_SEPARATOR = " 的日程:  ";

    private static void copyToClipboard(Context context, String value) {
        ClipboardManager clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("planner", value);
        clipboardManager.setPrimaryClip(clip);
    }

    /**
     * Replaces the primary clip with empty text rather than removing it, so a later readClipboard
     * returns an empty string.
     */
    public static void clearClipboard(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("planner", "");
        clipboardManager.setPrimaryClip(clip);
    }

    /**
     * 检测转发日程
     *
     * @param context
     */
    public static void handleClipboardRemind(Context context) {
        String text = readClipboard(context);
        if (text == null || text.length() == 0) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Normalising here matches the sending side, which normalises before hashing, so identical
        // content gives an identical hash.
        text = normalizeText(text);

        // The payload is the hash the sender embedded; it is empty when the text is not
        // share-formatted or lacks the ==> or <== marker.
        final String remindPayload = extractPayload(text);

        // Joining the part before ==> to the part after <== restores the exact text the sender
        // hashed, because embedHash inserted the block into otherwise unchanged text. Text that is
        // not share-formatted becomes empty here and is rejected by the checks below.
        text = stripPayload(text);

        // 检查是否是本程序转发信息
        String md5 = Md5Util.md5Hex(text);

        // The last occurrence of the action marker separates the reminder description from the
        // action string.
        int remindBgnIdx = text.lastIndexOf("】复制这条消息￥");

        // Returning here also covers the device that created the share, whose hash was stored in
        // ForwardRemindPrefs when it copied the text.
        if (!text.startsWith("分享的日程【")
                || !text.endsWith("￥后打开\uD83D\uDC49无误\uD83D\uDC48，需要安装App请访问www.planner.example")
                || remindBgnIdx == -1
                || md5.equals(ForwardRemindPrefs.getLastRemindMd5())) {
            return;
        }

        // A mismatch means the visible text no longer matches its embedded hash, so only a toast
        // is shown and nothing is acted on.
        if (!md5.equals(remindPayload)) {
            Toasty.success(context, "转发的提醒被人为修改过，系统已经忽略该信息。").show();
            return;
        }

        // Clearing first means the next check reads an empty clipboard and returns, so the same
        // message is not handled twice.
        clearClipboard(context);

        // The action string runs from just after the marker up to the fixed suffix; for example,
        // the marker followed by abc and then the suffix yields abc.
        int actionStart = remindBgnIdx + "】复制这条消息￥".length();

        String actionRaw = text.substring(actionStart);
        String actionStr = actionRaw.substring(0,
                actionRaw.lastIndexOf("￥后打开\uD83D\uDC49无误\uD83D\uDC48，需要安装App请访问www.planner.example"));

        String remindRaw = text.substring(0, remindBgnIdx);

        // A reminder part beginning with the cancelled prefix leads to the delete-or-ignore
        // dialog; any other is passed with its extracted title to ManipulateRemindActivity.
        if (remindRaw.startsWith("分享的日程【取消了")) {
            String remindStr = remindRaw.substring("分享的日程【取消了".length());
            showCancelDialog(context, remindStr, actionStr);
        } else {
            String remindStr = remindRaw.substring("分享的日程【".length());
            String scheduleTitle = extractScheduleTitle(remindStr);
            boolean appInit = AppInitChecker.isAppInited(context);
            // Blocks the calling thread, polling every 300 ms, until AppInitChecker reports the
            // app ready; an interrupt is only printed and polling continues.
            while (!appInit) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                appInit = AppInitChecker.isAppInited(context);
            }
            ManipulateRemindActivity.startWithRemindValue(context, scheduleTitle, actionStr);
            Log.e("AppUtil", "nipulateRemindActivity.actionStar");
        }
    }

    public static void showCopyDialog(final Context context, final CalendarEvent remind) {
        String shareText = remind.getCreatedShareText(UserSession.getUserNo());
        shareText = normalizeText(shareText);

        final String md5 = Md5Util.md5Hex(shareText);
        // embedHash returns an empty string if the share text lacks the fixed prefix or suffix, in
        // which case the dialog shows and copies empty text.
        String shareTextToCopy = embedHash(shareText, md5);

        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        dialog.setTitle("日程复制成功");
        dialog.setMessage(shareTextToCopy);
        final String finalShareTextToCopy = shareTextToCopy;
        // The negative button copies the text, bumps the reminder's version in RemindRepository
        // and records the hash so this device ignores its own share; the positive button only
        // clears the clipboard.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "去粘贴", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int which) {
                copyToClipboard(context, finalShareTextToCopy);
                RemindRepository.getInstance(MyApplication.getAppContext()).bumpVersion(remind);
                ForwardRemindPrefs.setLastRemindMd5(md5);
                dialog.dismiss();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                clearClipboard(context);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public static void showCancelDialog(final Context context, String remind, final String payload) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        dialog.setTitle("取消的日程【用户转发】");
        dialog.setMessage(remind);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "删除该日程", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                clearClipboard(context);
                // The second colon-separated field of the action string is used as the reminder
                // key, so the payload must contain at least one colon.
                String[] parts = payload.split(":");
                String remindKey = parts[1];
                CalendarEvent remind = RemindHelper.findRemindByKey(MyApplication.getAppContext(),
                        remindKey);
                // When no local reminder has that key, nothing is deleted, but the refresh event
                // is still posted.
                if (remind != null) {
                    RemindHelper.deleteRemind(MyApplication.getAppContext(), remind);
                    CalendarReminder.cancelAlarm(MyApplication.getAppContext(), remind.getNo());
                }
                EventBus.getInstance().post("REFRESH_ALL_REMIND");
                dialog.dismiss();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "忽略", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                clearClipboard(context);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public static String readClipboard(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);

        String ret = "";
        if (clipboardManager.hasPrimaryClip()) {
            // Only the first item's text is read; a missing clip or empty text leaves the result
            // as an empty string, never null.
            ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
            CharSequence sequence = item.getText();
            if (sequence != null && sequence.length() > 0) {
                ret = sequence.toString();
            }
        }
        return ret;
    }

    public static String extractScheduleTitle(String remindStr) {
        // For "X 的日程:  Lunch" the result is "Lunch"; the separator includes its trailing spaces,
        // so they are not part of the title.
        int idx = remindStr.indexOf(TITLE_SEPARATOR);
        if (idx != -1) {
            return remindStr.substring(idx + TITLE_SEPARATOR.length());
        }
        return "";
    }

    public static String extractPayload(String str) {
        boolean shareRemind = str.startsWith("分享的日程【")
                && str.endsWith("￥后打开\uD83D\uDC49无误\uD83D\uDC48，需要安装App请访问www.planner.example");
        String payload = "";
        if (shareRemind) {
            // lastIndexOf is used for both markers so the block nearest the suffix, where
            // embedHash places it, is taken even if earlier text contains the same markers.
            int bgnIdx = str.lastIndexOf("==>");
            int endIdx = str.lastIndexOf("<==");
            if (bgnIdx != -1 && endIdx != -1) {
                payload = str.substring(bgnIdx + "==>".length(), endIdx);
            }
        }
        return payload;
    }

    public static String stripPayload(String str) {
        boolean shareRemind = str.startsWith("分享的日程【")
                && str.endsWith("￥后打开\uD83D\uDC49无误\uD83D\uDC48，需要安装App请访问www.planner.example");
        String ret = "";
        if (shareRemind) {
            int bgnIdx = str.lastIndexOf("==>");
            int endIdx = str.lastIndexOf("<==");
            if (bgnIdx != -1 && endIdx != -1) {
                // Returns an empty string, not the original text, when the input is not
                // share-formatted or lacks either marker.
                ret = str.substring(0, bgnIdx) + str.substring(endIdx + "<==".length());
            }
        }
        return ret;
    }

    public static String embedHash(String shareText, String md5) {
        String ret = "";
        if (shareText.startsWith("分享的日程【")
                && shareText.endsWith("￥后打开\uD83D\uDC49无误\uD83D\uDC48，需要安装App请访问www.planner.example")) {
            // The hash goes immediately before the fixed suffix, so embedding and then stripping
            // returns the input unchanged.
            int endIdx = shareText.lastIndexOf("￥后打开\uD83D\uDC49无误\uD83D\uDC48，需要安装App请访问www.planner.example");
            String shareTextTop = shareText.substring(0, endIdx);
            String shareTextBottom = shareText.substring(endIdx);
            StringBuilder sb = new StringBuilder(shareTextTop);
            sb.append("==>").append(md5).append("<==");
            sb.append(shareTextBottom);
            ret = sb.toString();
        }
        return ret;
    }

    public static void showModifiedDialog(final Activity activity, CalendarEvent remind) {
        // Only reminders forwarded at least once get the prompt. Both buttons finish the activity;
        // copying records the hash but, unlike showCopyDialog, does not bump the reminder version.
        if (remind.getForwardCount() < 1) {
            return;
        }
        String shareText = remind.getCreatedShareText(UserSession.getUserNo());
        shareText = normalizeText(shareText);

        final String md5 = Md5Util.md5Hex(shareText);
        String shareTextToCopy = embedHash(shareText, md5);

        final AlertDialog dialog = new AlertDialog.Builder(activity).create();

        dialog.setTitle("提醒曾转发好友，修改后需重新转发");
        dialog.setMessage(shareTextToCopy);
        final String finalShareTextToCopy = shareTextToCopy;
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "去粘贴告知朋友", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int which) {
                copyToClipboard(activity, finalShareTextToCopy);
                ForwardRemindPrefs.setLastRemindMd5(md5);
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "忽略", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                clearClipboard(activity);
                dialog.dismiss();
                activity.finish();
            }
        });

        dialog.show();
    }

    public static void showDeletedDialog(final Context context, CalendarEvent remind) {
        if (remind.getForwardCount() < 1) {
            return;
        }
        // Uses the cancelled share text, so receivers take the cancel branch only if that text
        // begins with the cancelled prefix checked in handleClipboardRemind.
        String shareText = remind.getCancelledShareText(UserSession.getUserNo());
        shareText = normalizeText(shareText);

        final String md5 = Md5Util.md5Hex(shareText);
        String shareTextToCopy = embedHash(shareText, md5);

        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        dialog.setTitle("日程已经取消");
        dialog.setMessage(shareTextToCopy);
        final String finalShareTextToCopy = shareTextToCopy;
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "去粘贴告知朋友", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int which) {
                copyToClipboard(context, finalShareTextToCopy);
                ForwardRemindPrefs.setLastRemindMd5(md5);
                dialog.dismiss();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                clearClipboard(context);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public static String normalizeText(String text) {
        if (text == null) {
            return "";
        }
        // Removes every CR and LF outright rather than replacing them with spaces, and trims
        // before and after, so " a\r\nb " becomes "ab".
        Pattern p = Pattern.compile("\r|\n");
        Matcher m = p.matcher(text.trim());
        String retStr = m.replaceAll("");

        return retStr.trim();
    }

}
