/*
 * Shows the app's settings screen as a ListView whose rows come from three parallel static arrays:
 * row types, titles and action keys. loadSettings copies those arrays into lists that
 * SettingAdapter reads by position to choose a layout and text for each row. A row click reads the
 * same position's key and dispatches to an action: the school or terms screen, cache clearing, a
 * version check, or an about or HTML page. hasGesturePassword records the password state at the
 * last load; onResume and onActivityResult compare or re-read it, reload the lists and refresh the
 * adapter. Debounce flags, cleared by delayed Handler posts, stop repeated taps from starting an
 * action twice.
 */
package com.mivenor.calendar.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.mivenor.calendar.R;
import com.mivenor.calendar.activity.MainActivity;
import com.mivenor.common.BaseFragment;
import com.mivenor.common.CacheUtil;
import com.mivenor.hill.html5.Html5Activity;
import com.mivenor.hill.setting.http.AppVersionChecker;
import com.mivenor.hill.setting.prefs.SchoolPrefs;
import com.mivenor.hill.setting.prefs.SignPwdPrefs;
import com.mivenor.hill.setting.root.AboutUsActivity;
import com.mivenor.hill.setting.term.school.SetSchoolActivity;
import com.mivenor.hill.setting.term.term.ViewTermsActivity;

import dmax.dialog.SpotsDialog;
import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the single fragment that getInstance returns; it is created on the first call and
     * reused after that.
     */
    private static SettingFragment instance=null;
    SettingAdapter adapter;
    private List<String> titleList;
    private List<MenuType> typeList;
    private List<String> keyList;
    /**
     * Snapshot of SignPwdPrefs.hasPassword() taken by loadSettings; onResume compares it with the
     * live value to decide whether the list must be rebuilt.
     */
    private boolean hasGesturePassword; //是否有手势密码
    private ListView listView;
    private FloatingActionButton fabMore;

    /**
     * menuTypes, titles and keys are parallel: index i of each describes list row i, so all three
     * must keep the same length (11) and order. The adapter reads the type by position, and the
     * click handler reads the key by position. For example, index 1 is MENU_NORMAL with key
     * "setSchoolMth".
     */
    private static final MenuType[] menuTypes=new MenuType[]{MenuType.MENU_GROUP,MenuType.MENU_NORMAL,
            MenuType.MENU_GROUP,MenuType.MENU_NORMAL,
            MenuType.MENU_GROUP,MenuType.MENU_ICON_LEFT,MenuType.MENU_ICON_LEFT,
            MenuType.MENU_GROUP,
            MenuType.MENU_ICON_LEFT,MenuType.MENU_ICON_LEFT,MenuType.MENU_ICON_LEFT};

    private static final String titles[]=new String[]{"信息","获取校历","优化","清除缓存","帮助",
            "用户手册","常见问题FAQ","关于","获取最新版本","关于无误","用户协议与隐私"};
    /**
     * A null key marks a group header. The click handler only reads keys for MENU_NORMAL and
     * MENU_ICON_LEFT rows, so a null key must stay on a MENU_GROUP row, because switching on a
     * null String throws NullPointerException.
     */
    private static final String keys[]=new String[]{null, "setSchoolMth",
            null,"clrCacheMth",
            null,"userManualMth","faqMth",
            null,"getNewVerMth","aboutUsMth","userPrivacyMth"};

    /**
     * Lazily creates the shared instance, so every caller gets the same fragment object.
     */
    public static SettingFragment getInstance(){
        if(instance==null){
            instance=new SettingFragment();
        }
        return instance;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    protected Toolbar getToolbar() {
        return  (Toolbar)findView(R.id.toolbar);
    }

    /**
     * setupList creates the adapter here; onResume and onActivityResult call
     * adapter.notifyDataSetChanged and rely on this having run first.
     */
    @Override
    protected void initViews() {
        listView=(ListView)findView(R.id.setingLV);
        fabMore=(FloatingActionButton)findView(R.id.fabMoreTabInSetting) ;
        fabMore.setOnClickListener(this);
        setupList();
    }

    /**
     * Only the floating button is handled. The drawer opens only when the host activity is
     * MainActivity, and under any other host the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fabMoreTabInSetting:
                Log.d("SettingFragment","on clicked home, open drawler.");
                FragmentActivity activity =getActivity();
                if(activity instanceof MainActivity)
                    ((MainActivity)activity).openDrawer();
                return;
            default:
                return;
        }
    }
    @Override
    protected void initData() {
        super.initData();
        // Required so the framework calls onCreateOptionsMenu and onOptionsItemSelected on this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clearing first drops items already put in the shared menu by the activity or other
        // fragments, so the toolbar shows only this fragment's entries without duplicates.
        menu.clear();
        inflater.inflate(R.menu.fragment_setting_toolbar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so the selection is reported as consumed whether or not
        // onHomeItemSelected handled it.
        if(!onHomeItemSelected(item)){
            item.getItemId();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the rows only when the password state changed since the last load, for example
        // after returning from a screen that set or removed it.
        if(hasGesturePassword!=SignPwdPrefs.hasPassword()){ //重新读取信息
            loadSettings();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Debounce for openSchoolSettings: the first call sets the flag, and later calls return at
     * once until the delayed post clears it DEBOUNCE_MS (2000 ms) later. Taps at 0 ms and 500 ms
     * run once; a tap at 2100 ms runs again.
     */
    boolean setSchoolPending=false;
    final  int DEBOUNCE_MS=2000;
    void openSchoolSettings(){
        if(!setSchoolPending){
            setSchoolPending=true;
        }else
            return;
        // A network connection is required. With a saved school it opens the terms list, otherwise
        // the school picker; offline it shows an error toast instead.
        if(NetworkUtils.isConnected()){
            if(SchoolPrefs.hasSchool()){
                ViewTermsActivity.start(getContext());
            }else{
                SetSchoolActivity.start(getContext());
            }
        }else{
            Toasty.error(getContext(),"请确认网络连接正常后再试！",Toast.LENGTH_LONG).show();
        }
        // The reset is posted on every path that passed the flag check, including the offline
        // toast, so the flag never stays set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSchoolPending=false;
            }
        }, DEBOUNCE_MS);
    }

    /**
     * Fresh ArrayLists are built each time, so changes to the lists never touch the static arrays,
     * and the adapter sees the new lists after notifyDataSetChanged.
     */
    private void loadSettings(){
        //读取手势密码设数据
        hasGesturePassword=SignPwdPrefs.hasPassword();
        Log.d("SettingFragment","现在是否有手势密码：：：：：：：：："+hasGesturePassword);
        titleList=new ArrayList<>(Arrays.asList(titles));
        typeList=new ArrayList<>(Arrays.asList(menuTypes));
        keyList=new ArrayList<>(Arrays.asList(keys));
    }
    private void setupList(){
        loadSettings();
        adapter=new SettingAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only normal and icon rows act on a click; group headers are ignored.
                switch(typeList.get(position)){
                    case MENU_NORMAL:
                    case MENU_ICON_LEFT: {
                        String key=keyList.get(position);
                        // Keys that match no case fall through and the click does nothing.
                        switch (key) {
                            case "backupDatas2ServerMth":{
                                backupDataToServer();
                                break;
                            }
                            case "removeDataFromServerMth":{
                                removeDataFromServer();
                                break;
                            }
                            case "setSchoolMth":{
                                openSchoolSettings();
                                break;
                            }
                            case "clrCacheMth":{
                                clearCache();
                                break;
                            }
                            case "getNewVerMth":{
                                checkNewVersion();
                                break;
                            }
                            case "aboutUsMth":{
                                openAboutUs();
                                break;
                            }
                            case "userPrivacyMth":{
                                openUserPrivacy();
                                break;
                            }
                            case "userManualMth":{
                                openUserManual();
                                break;
                            }
                            case "faqMth":{
                                openFaq();
                                break;
                            }
                        }
                        break;
                    }
                    case MENU_GROUP:
                    default:
                        break;
                }
            }
        });
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("设置");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("SettingFragment","SettingFragment,onActivityResult method:"
                +"=="+"requestCode=="+requestCode);
        // Request codes 9 and 10 both re-read the password state and refresh the list; any other
        // code is only logged.
        switch(requestCode){
            case 9:
            case 10: //已设置，或者取消设置第一次设置手势密码
                hasGesturePassword=SignPwdPrefs.hasPassword();
                loadSettings();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Row kinds: each value selects a different row layout in SettingAdapter.getView.
     */
    enum MenuType{
        MENU_GROUP,
        MENU_NORMAL,
        MENU_ICON_LEFT,
        MENU_SWITCH_RIGHT;
    }
    /**
     * Reads the outer fragment's lists directly, so after loadSettings replaces them,
     * notifyDataSetChanged must be called for the count and rows to follow.
     */
    private class SettingAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public Object getItem(int position) {
            return titleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Type and title for a row both come from the same position in the parallel lists.
            MenuType menuType=typeList.get(position);
            String title=(String)getItem(position);
            View view;
            switch(menuType){
                case MENU_NORMAL: {
                    ItemViewHolder holder;
                    // BaseAdapter reports a single view type by default, so ListView may pass back
                    // a row inflated for another menu type. The tag is therefore checked, and a
                    // row with a mismatched holder is replaced by a newly inflated one.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getActivity().getBaseContext()).
                                inflate(R.layout.frag_set_menu_item_normal, null);
                        holder = new ItemViewHolder();
                        holder.titleView = ((TextView) convertView.findViewById(R.id.frag_setting_item_name));
                        convertView.setTag(holder);
                    } else {
                        Object object = convertView.getTag();
                        if (object instanceof ItemViewHolder) {
                            holder = (ItemViewHolder) object;
                            Log.d("MenuItemViewHolder", "重用了MenuItemViewHolder");
                        } else {
                            convertView = LayoutInflater.from(getActivity().getBaseContext()).
                                    inflate(R.layout.frag_set_menu_item_normal, null);
                            holder = new ItemViewHolder();
                            holder.titleView = ((TextView) convertView.findViewById(R.id.frag_setting_item_name));
                            convertView.setTag(holder);
                        }
                    }
                    holder.titleView.setText(title);
                    break;
                }
                case MENU_GROUP:{
                    GroupViewHolder holder;
                    if(convertView==null){
                        convertView=LayoutInflater.from(getActivity().getBaseContext()).
                                inflate(R.layout.frag_set_menu_group_title,null);
                        holder=new GroupViewHolder();
                        holder.titleView=(TextView)convertView.findViewById(R.id.frag_setting_item_name);
                        convertView.setTag(holder);
                    }else {
                        Object object=convertView.getTag();
                        if(object instanceof GroupViewHolder){
                            holder=(GroupViewHolder)object;
                         }else{
                            convertView=LayoutInflater.from(getActivity().getBaseContext()).
                                    inflate(R.layout.frag_set_menu_group_title,null);
                            holder=new GroupViewHolder();
                            holder.titleView=(TextView)convertView.findViewById(R.id.frag_setting_item_name);
                            convertView.setTag(holder);
                        }
                    }
                    holder.titleView.setText(title);
                    break;
                }
                case MENU_ICON_LEFT:{
                    IconViewHolder holder;
                    if(convertView==null){
                        convertView=LayoutInflater.from(getActivity().getBaseContext()).
                                inflate(R.layout.frag_set_menu_icon_left,null);
                        holder=new IconViewHolder();
                        holder.titleView=(TextView)convertView.findViewById(R.id.frag_setting_item_name);
                        holder.iconView=(ImageView)convertView.findViewById(R.id.frag_setting_item_left_icon);
                        convertView.setTag(holder);
                    }else{
                        Object object=convertView.getTag();
                        if(object instanceof  IconViewHolder){
                            holder=(IconViewHolder)object;
                        }else{
                            convertView=LayoutInflater.from(getActivity().getBaseContext()).
                                    inflate(R.layout.frag_set_menu_icon_left,null);
                            holder=new IconViewHolder();
                            holder.titleView=(TextView)convertView.findViewById(R.id.frag_setting_item_name);
                            holder.iconView=(ImageView)convertView.findViewById(R.id.frag_setting_item_left_icon);
                            convertView.setTag(holder);
                        }
                    }
                    holder.titleView.setText(title);
                    // Icons are chosen by position. Without a password, position 5 gets the manual
                    // icon and 6 the FAQ icon; with one, the checks shift to 6 and 7. Positions 8
                    // and 9 always get the update and about icons.
                    if(position==(SignPwdPrefs.hasPassword()?6:5)){
                        holder.iconView.setImageResource(R.drawable.manual);
                    }
                    if(position==(SignPwdPrefs.hasPassword()?7:6)){
                        holder.iconView.setImageResource(R.drawable.faq);
                    }
                    if(position==8){
                        holder.iconView.setImageResource(R.drawable.update);
                    }
                    if(position==9){
                        holder.iconView.setImageResource(R.drawable.about);
                    }
                    break;
                }
                // Switch rows are inflated fresh on every call, without holder reuse, and only
                // their title is set.
                case MENU_SWITCH_RIGHT:
                    boolean isNightMode = getActivity().getSharedPreferences("setting",
                            getActivity().MODE_PRIVATE).getBoolean("OpenNightMode", false);
                    view = LayoutInflater.from(getActivity().getBaseContext()).
                            inflate(R.layout.frag_set_menu_switch_right, null);
                    TextView tv = (TextView) view
                            .findViewById(R.id.frag_setting_item_name);
                    tv.setText((String) getItem(position));
                    convertView = view;
                    break;
                // An unmatched type returns null as the row view.
                default:
                    convertView=null;
            }
            return convertView;
        }

        class ItemViewHolder{
            TextView titleView;
        }
        class GroupViewHolder{
            TextView titleView;
        }
        class IconViewHolder{
            TextView titleView;
            ImageView iconView;
        }
    }
    /**
     * Set when the backup dialog opens and cleared only by the dialog's cancel listener, so until
     * the user cancels it, further backup clicks return at once.
     */
    private boolean backupInProgress=false;
    private void backupDataToServer(){
        if(backupInProgress){
            return;
        }
        backupInProgress=true;
        new SpotsDialog.Builder().setCancelable(true).setCancelListener(dialog->{
            backupInProgress=false;
            Log.e("AppDebug","cancelling the dialog.....==========");
        }).setContext(getActivity()).setMessage("开始备份，正在连接服务器。").
        build().show();
    }
    private void removeDataFromServer(){
        Log.e("AppDebug","removeDataFromServer==========");
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The cache size is read before clearing, so the toast reports how much was removed. Two named
     * disk caches and CacheUtil's cache are cleared, and any exception during these steps shows
     * the failure toast instead.
     */
    private void clearCache(){
        Context mContext= getContext();
        try {
            String cacheSize= CacheUtil.getCacheSize(mContext);
            CacheDiskUtils.getInstance("lunarNameInWeek.cache").clear(); //清理缓存
            CacheDiskUtils.getInstance("lunarNameInMonth.cache").clear(); //清理缓存
            CacheUtil.clearCache(mContext);
            Toasty.info(mContext, "清除缓存".concat(cacheSize), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toasty.info(mContext, "清除缓存失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a web page in Html5Activity, passing the page address and the toolbar title;
     * openUserManual and openFaq work the same way.
     */
    private void openUserPrivacy() {
        Html5Activity.start(getContext(),"https://calendar-app.example/app/mUserPrivacy.html","用户协议与隐私");
    }

    private void openUserManual() {
        Html5Activity.start(getContext(),"https://calendar-app.example/app/androidManual.html","用户手册");
    }
    private void openFaq() {
        Html5Activity.start(getContext(),"https://calendar-app.example/app/mAndroidFaq.html","常见问题");
    }
    /**
     * 检查新版本,checkUpdate
     */
    private boolean versionCheckInProgress=false;
    /**
     * Same debounce as openSchoolSettings: a second call within DEBOUNCE_MS of the first is
     * ignored while AppVersionChecker runs its update check.
     */
    private void checkNewVersion() {
        if(versionCheckInProgress)
            return;
        versionCheckInProgress=true;
        new AppVersionChecker(getActivity()).checkUpdate();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                versionCheckInProgress=false;
            }
        }, DEBOUNCE_MS);
    }
    /**
     * aboutUsMth
     */
    private void openAboutUs() {
        AboutUsActivity.start(getContext());
    }
}
