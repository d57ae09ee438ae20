/*
 * Drives a login attempt for a UserLoginView: it re-validates the view's inputs, sends them
 * through UserLoginApi, and on success persists what the server returned before telling the view.
 * The success path writes session, cached email, school, area, timestamps, holidays, terms, notes
 * and reminders in that order. It then runs StartupTask, calls onLoginSuccess and posts
 * REFRESH_ALL_ITEMS last. A failed response only forwards the server message to onLoginFailure.
 * When validation fails nothing is sent, since the view has already shown its error.
 */
package com.mivenor.hill.user.login;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.calendar.task.StartupTask;
import com.mivenor.calendar.widget.calendar.CalendarDataHelper;
import com.mivenor.common.CalendarReminder;
import com.mivenor.common.EventBus;
import com.mivenor.hill.common.dao.DayNoteManager;
import com.mivenor.hill.common.dao.RemindRepository;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.DayNote;
import com.mivenor.hill.common.vo.EventRecord;
import com.mivenor.hill.setting.prefs.AreaPrefs;
import com.mivenor.hill.setting.prefs.SchoolPrefs;
import com.mivenor.hill.setting.term.term.LastEditTimeStore;
import com.mivenor.hill.setting.term.term.TermDataSaver;
import com.mivenor.hill.user.account.UserSession;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class UserLoginPresenter {
    private UserLoginView view;
    private UserLoginApi api;

    public UserLoginPresenter(UserLoginView view) {
        this.view = view;
        api = new UserLoginApi();
    }

    public void login() {
        //验证输入
        if (view.validateInputs()) {
            String email = view.getEmail();
            String pwd = view.getPassword();
            final UserLoginVO userLoginVO = new UserLoginVO(email, pwd);

            /**
             * 开始执行登录
             */
            api.login(userLoginVO,value->{
                if (value.isSuccess()) {
                    //保存uuid及用户信息
                    Log.d("UserLoginPresenter",value.getUuid()+"=====UUID SAVED");
                    // The email stored here is the one the user typed, not a value from the
                    // response.
                    UserSession.saveLoginInfo(value.getUserId(),value.getUuid(),value.getToken(),userLoginVO.getEmail());
                    //将登录的邮箱保存到缓存
                    EmailCache.saveEmail(userLoginVO.getEmail());
                    //保存校区信息
                    int schoolNo = value.getSchoolNo();
                    // The school number is stored as text in SchoolPrefs and passed as an int to
                    // the calendar data.
                    SchoolPrefs.saveSchoolInfo(String.valueOf(schoolNo),value.getCode(),value.getName());

                    CalendarDataHelper.updateSchoolNo(MyApplication.getAppContext(),schoolNo);
                    //保存地区信息
                    AreaPrefs.saveArea(value.getCountry(),value.getProvince(),value.getCity(),value.getArea());
                    //保存请求 节假日 和 学期 的版本
                    LastEditTimeStore.setLastEditTimes(value.getHolidayTM(), value.getTermTM());

                    //保存节假日列表
                    List<EventRecord> holidays =  value.getHolidays();
                    TermDataSaver termDataSaver = new TermDataSaver();
                    // Holiday records go through saveTerms and the term list through replaceTerms,
                    // on the same TermDataSaver instance.
                    termDataSaver.saveTerms(holidays);
                    //保存学期列表
                    termDataSaver.replaceTerms(value.getTerms());

                    List<DayNote> notes = value.getNotes();
                    List<CalendarEvent> reminds = value.getReminds();

                    // A missing NOTES key leaves the list null, so both null and empty skip the
                    // store.
                    if(notes!=null && notes.size()>0){
                        DayNoteManager dayNoteManager = DayNoteManager.getInstance(MyApplication.getAppContext());
                        long no = 11;
                        for(DayNote note:notes){
                            // Each note is renumbered consecutively from 11 in list order before
                            // being written, e.g. three notes become 11, 12 and 13.
                            note.setNo(no++);

                            dayNoteManager.update(note);
                        }
                    }
                    if(reminds!=null && reminds.size()>0){

                        RemindRepository remindRepository = RemindRepository.getInstance(MyApplication.getAppContext());
                        long no = 11;
                        //用于重置闹钟
                        Activity contextActivity = null;

                        for(CalendarEvent event:reminds){
                            // Reminders are numbered the same way, starting again at 11
                            // independently of the notes.
                            event.setNo(no++);

                            remindRepository.saveRemind(event);

                            //用于重置闹钟
                            if(view instanceof Activity && contextActivity==null){
                                contextActivity = (Activity)view;
                            }
                            if(contextActivity != null){
                                CalendarReminder.updateReminder(event,contextActivity);
                            }

                        }
                    }

                    //登录时显示服务端的消息
                    String respMsg = value.getMessage();
                    if(respMsg!=null && respMsg.length()>0){
                        Toasty.success(MyApplication.getAppContext(), respMsg, Toast.LENGTH_LONG, true).show();
                    }

                    // StartupTask runs before onLoginSuccess, which finishes the activity.
                    if(view instanceof UserLoginActivity){
                        UserLoginActivity loginActivity = (UserLoginActivity) view;
                        new StartupTask(loginActivity,true).run();
                    }

                    view.onLoginSuccess(value.getMessage());

                    // Posted after every store above has been called and after the view was told
                    // of success.
                    EventBus.getInstance().post("REFRESH_ALL_ITEMS");

                } else {

                    view.onLoginFailure(value.getMessage());

                }

            });
        }
    }
}
