/*
 * Bottom-anchored dialog base. The constructor inflates the given layout and wires the top menu
 * bar, bottom edit bar, outer view and swipe listener. It then runs the subclass hooks
 * onBindContent and onInitData before applying margins and window settings. Top bar close/ok and
 * bottom bar edit/delete forward to the optional DialogCallback or ActionListener and then ask to
 * dismiss. Every call to dismiss goes through the override, which closes the dialog only when
 * dismissable was true at construction.
 */
package com.mivenor.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mivenor.calendar.R;
import com.mivenor.hill.dialog.BottomEditBar4DialogLayout;
import com.mivenor.hill.dialog.TopMenuBar4DialogLayout;
import com.mivenor.hill.dialog.swipe.SwipeDismissTouchListener;

public abstract class BaseDialog extends Dialog {
    protected DialogCallback topMenuListener;
    protected ActionListener bottomEditListener;
    protected TopMenuBar4DialogLayout topMenuBar;
    protected BottomEditBar4DialogLayout bottomEditBar;

    View contentView;

    private LinearLayout bottomDialog;
    private boolean dismissable;

    private LinearLayout fullWindow;
    private int margin;
    protected Object extra;
    private Context context;


    @Override
    public View onCreatePanelView(int featureId) {
        return super.onCreatePanelView(featureId);
    }

    protected BaseDialog(Context context, boolean dismissable, int layout, Object extra) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        // Set before init so onBindContent and onInitData can already read it.
        this.extra = extra;
        init(context, dismissable, layout);
    }

    private void init(Context context, boolean dismissable, int layout) {
        this.context = context;
        this.dismissable = dismissable;
        // Inflated with no parent; applyMargins later casts this view's layout params to margin
        // params.
        contentView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(contentView);
        bindViews();
        // These hooks run inside the superclass constructor, so subclass field initializers and
        // constructor assignments have not happened yet; the hooks can rely only on extra and the
        // bound bars.
        onBindContent();
        onInitData();
        applyMargins();
        setupWindow();
    }

    private void applyMargins() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.topMargin = 0;

        // 4 dp converted to pixels and truncated: density 2.0 gives 8 px, 1.5 gives 6 px, 2.625
        // gives 10 px.
        margin = (int)(4 * getContext().getResources().getDisplayMetrics().density);
        params.bottomMargin = margin;
        params.leftMargin = margin;
        params.rightMargin = margin;

        contentView.setLayoutParams(params);
    }

    private void bindViews() {
        // Each of these ids must be in the inflated layout; findViewById returns null for a
        // missing id, and the listener call on it would then throw.
        fullWindow = (LinearLayout) findViewById(R.id.fullWindow);
        // A tap on this view asks the dialog to dismiss.
        fullWindow.setOnClickListener((v) -> dismiss());
        topMenuBar = (TopMenuBar4DialogLayout) findViewById(R.id.top_menu_bar);
        topMenuBar.setOnTopMenuClickListener(new TopMenuBar4DialogLayout.OnTopMenuClickListener() {
            @Override
            public void onClose() {
                // Listeners are set after construction and may never be set, so each one is
                // null-checked; dismiss is requested either way.
                if (topMenuListener != null) {
                    topMenuListener.onTopLeftAction();
                }
                dismiss();
            }

            @Override
            public void onOk() {
                if (topMenuListener != null) {
                    topMenuListener.onTopRightAction();
                }
                dismiss();
            }
        });

        bottomEditBar = (BottomEditBar4DialogLayout) findViewById(R.id.bottom_edit_bar);
        bottomEditBar.setOnBottomEditBarClickListener(new BottomEditBar4DialogLayout.OnBottomEditBarClickListener() {
            @Override
            public void onEdit() {
                if (bottomEditListener != null) {
                    bottomEditListener.onBottomLeftAction();
                }
                dismiss();
            }

            @Override
            public void onDelete() {
                if (bottomEditListener != null) {
                    bottomEditListener.onBottomRightAction();
                }
                dismiss();
            }
        });

        bottomDialog = (LinearLayout) findViewById(R.id.bottom_dialog);
        bottomDialog.setOnTouchListener(new SwipeDismissTouchListener(this));
    }

    public void setTopMenuListener(DialogCallback listener) {
        this.topMenuListener = listener;
    }

    public void setBottomEditListener(ActionListener listener) {
        this.bottomEditListener = listener;
    }

    protected abstract void onBindContent();

    protected abstract void onInitData();

    public void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            // Zero decor padding and a MATCH_PARENT width let the content span the full window
            // width; the height wraps the content and the gravity pins it to the bottom.
            window.getDecorView().setPadding(0 , 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Animation_Bottom);
        }
    }

    @Override
    public void dismiss() {
        // When the dialog is not dismissable, calls are ignored, so buttons, outer taps and any
        // other dismiss calls leave it open.
        if (dismissable) {
            super.dismiss();
        }
    }
}
