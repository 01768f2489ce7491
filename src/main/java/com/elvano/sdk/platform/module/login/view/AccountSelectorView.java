/*
 * Builds an account picker row and a dropdown of stored accounts. The row holds a text field with
 * the selected username, a left icon chosen from the username and type, and a right arrow image;
 * the accounts are read from a SQLite database through DbUtils. The constructor runs initialize
 * and then buildLayout, which creates the row and, only when the account count is above zero, the
 * dropdown and its AccountListAdapter. Tapping the row toggles the dropdown, tapping an entry goes
 * through AccountItemClickListener to showAccount, and a removal goes through the adapter, which
 * calls back into setSelectedAccount or the selection listener. The package-private fields are the
 * state those helper classes share with this view.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.sdk.platform.common.shape.ShadowDrawable;
import com.elvano.sdk.platform.common.shape.WhiteRoundDrawable;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.module.base.Accounts;

import java.util.List;

public class AccountSelectorView extends RelativeLayout implements
        View.OnClickListener {
    private static final int ROW_MODE = 2;
    /**
     * Holds the image from createArrowView. It shows arrow_down or arrow_up to match the dropdown
     * and is hidden when no account exists.
     */
    ImageView avatarView;
    /**
     * Holds the image from createAvatarView at the left of the row, which shows the icon for the
     * selected account.
     */
    private ImageView arrowView;
    private TextView accountText;
    /**
     * Stays null unless hasAccounts found at least one account while the layout was built.
     */
    ListView dropdownList;
    DbUtils database;
    /**
     * Taken once at build time. It stays zero if the count query fails and is not updated when
     * accounts are later removed.
     */
    private long accountCount;
    /**
     * Created together with dropdownList, so it is null in the same cases; reloadAccounts needs it
     * to exist.
     */
    AccountListAdapter adapter;
    private Accounts selectedAccount;
    private int baseWidth;
    /**
     * Called by the adapter once the last account has been removed.
     */
    ConfirmCallback selectionListener;
    Context context;

    public AccountSelectorView(Context paramContext, int paramInt) {
        super(paramContext);
        this.context = paramContext;
        initialize(paramContext, paramInt);
    }

    private void initialize(Context context, int paramInt) {
        this.baseWidth = DisplayUtil.getScreenWidth(context);
        // Opens the database that this view's count, list and guest queries and the adapter's
        // deletes all use.
        this.database = DbUtils.create(context, "yzsdk.db");
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        localLayoutParams.topMargin = paramInt;
        setLayoutParams(localLayoutParams);
        buildLayout(context);
    }

    // Lets the list item listener run the private selection logic.
    static void showAccountAt(AccountSelectorView view, AccountListAdapter adapter, int position) {
        view.showAccount(adapter, position);
    }

    /**
     * The selection, the text and the left icon change only when the position yields an account
     * and the text is non-null. The arrow reset and the hiding of the list happen in every case,
     * so a tap always closes the dropdown.
     */
    private void showAccount(AccountListAdapter paramAccountListAdapter, int paramInt) {
        Accounts localAccounts = paramAccountListAdapter.getAccount(paramInt);
        if ((localAccounts != null) && (this.accountText.getText() != null)) {
            this.selectedAccount = localAccounts;
            this.accountText.setText(localAccounts.getUsername());
            this.arrowView.setImageDrawable(DrawableUtils.loadDrawableFromAssets
                    (this.context, DeviceUtils.getIconPath(localAccounts.getUsername(), localAccounts.getType())));
        }
        this.avatarView.setImageDrawable(DrawableUtils.loadDrawableFromAssets(this.context, "yzsdk_icon/arrow_down"));
        this.dropdownList.setVisibility(View.GONE);
    }

    private void buildLayout(Context context) {
        // avatarView receives the arrow-down image from createArrowView and arrowView receives the
        // guest icon from createAvatarView; the rest of the class uses the two views in those
        // roles.
        this.avatarView = createArrowView(context);
        this.arrowView = createAvatarView(context);
        RelativeLayout localRelativeLayout = createRow(context);
        localRelativeLayout.addView(arrowView);
        localRelativeLayout.addView(avatarView);
        localRelativeLayout.setOnClickListener(this);
        addView(localRelativeLayout);
        // hasAccounts must run after avatarView exists, because it hides that view when the count
        // is zero. When it returns false, neither the dropdown nor the adapter is created.
        if (hasAccounts()) {
            dropdownList = createDropdown();
            // Added after the row, so the list is drawn over the row when open.
            addView(dropdownList);
        }
    }

    private boolean hasAccounts() {
        boolean bool = true;
        try {
            // Rows whose type is 11 are left out of the count. The list queries use the same
            // filter, so the count matches what the dropdown shows.
            this.accountCount = this.database.count(Selector.from(Accounts.class).where("type", "<>", Integer.valueOf(11)));
        } catch (DbException localDbException) {
            localDbException.printStackTrace();
        }
        // Example: a DbException leaves accountCount at its default of 0, so the arrow is hidden
        // and false is returned, exactly as for an empty table.
        if (this.accountCount <= 0L) {
            this.avatarView.setVisibility(View.GONE);
            bool = false;
        }
        return bool;
    }

    private TextView createInput(Context paramContext) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        TextView tv = new TextView(paramContext);
        tv.setBackgroundColor(0);
        tv.setInputType(128);
        // Caps the shown username at 20 characters.
        tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // The 50 dp left padding clears the left icon, which sits at a 14 dp margin with a 26 dp
        // width and so ends at 40 dp.
        tv.setPadding(DisplayUtil.dpToPx(paramContext, 50.0F), DisplayUtil.dpToPx(paramContext, 16.0F), 0, 0);
        tv.setSingleLine();
        tv.setTextColor(-13421773);
        tv.setHintTextColor(-3289906);
        tv.setTextSize(2, 14.0F);
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    private void toggleDropdown() {
        // The first branch closes an open list. Otherwise the list is opened, which needs
        // dropdownList to exist; onClick only calls this when accountCount is above zero.
        if ((this.dropdownList != null) && (this.dropdownList.getVisibility() == View.VISIBLE)) {
            this.avatarView.setImageDrawable(DrawableUtils.loadDrawableFromAssets(this.context, "yzsdk_icon/arrow_down"));
            this.dropdownList.setVisibility(View.GONE);
        } else {
            this.avatarView.setImageDrawable(DrawableUtils.loadDrawableFromAssets(this.context, "yzsdk_icon/arrow_up"));
            this.dropdownList.setVisibility(View.VISIBLE);
        }
    }

    private ListView createDropdown() {
        // Caps the list at the height of two 56 dp rows; FixedHeightListView turns this into an
        // at-most height, so a longer list scrolls.
        int maxHeight = DisplayUtil.dpToPx(getContext(), 56.0F) * 2;
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        localLayoutParams.leftMargin = DisplayUtil.dpToPx(getContext(), 24.0F);
        localLayoutParams.rightMargin = DisplayUtil.dpToPx(getContext(), 24.0F);
        localLayoutParams.topMargin = DisplayUtil.dpToPx(getContext(), 52.0F);
        ListView localListView = new FixedHeightListView(this, getContext(), maxHeight);
        List localList = null;
        try {
            // On a DbException localList stays null, and the adapter then reports zero rows.
            localList = this.database.findAll(Selector.from(Accounts.class).where("type", "<>", Integer.valueOf(11)).orderBy("login_time", true));
        } catch (DbException localDbException) {
            localDbException.printStackTrace();
        }
        this.adapter = new AccountListAdapter(this, localList);
        localListView.setAdapter(this.adapter);
        localListView.setCacheColorHint(0);
        // The list starts hidden until toggleDropdown opens it.
        localListView.setVisibility(View.GONE);
        localListView.setVerticalScrollBarEnabled(false);
        localListView.setOverScrollMode(2);
        localListView.setPadding(DisplayUtil.dpToPx(getContext(), 20.0F), DisplayUtil.dpToPx(getContext(), 1.0F), DisplayUtil.dpToPx(getContext(), 20.0F), DisplayUtil.dpToPx(getContext(), 1.0F));
        localListView.setBackgroundDrawable(new WhiteRoundDrawable(context));
        localListView.setLayoutParams(localLayoutParams);
        localListView.setOnItemClickListener(new AccountItemClickListener(this));
        return localListView;
    }

    protected RelativeLayout createRow(Context context) {
        RelativeLayout localRelativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, DisplayUtil.dpToPx(context, 58.0F));
        localLayoutParams.leftMargin = DisplayUtil.dpToPx(context, 20.0F);
        localLayoutParams.rightMargin = DisplayUtil.dpToPx(context, 20.0F);
        localLayoutParams.topMargin = DisplayUtil.dpToPx(context, 2.0F);
        localLayoutParams.bottomMargin = DisplayUtil.dpToPx(context, 5.0F);
        localRelativeLayout.setLayoutParams(localLayoutParams);
        ShadowDrawable.setShadowBackgroundWithCorner(localRelativeLayout, Color.parseColor("#00000000"), DisplayUtil.dpToPx(context, 3.0F), Color.parseColor("#23000000"), DisplayUtil.dpToPx(context, 5.0F), 0, DisplayUtil.dpToPx(context, 2.5F));
        // createRow also creates accountText, so it must run before any method that sets the text.
        this.accountText = createInput(context);
        localRelativeLayout.setFocusable(true);
        localRelativeLayout.setFocusableInTouchMode(true);
        localRelativeLayout.addView(this.accountText);
        localRelativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        return localRelativeLayout;
    }

    public void reloadAccounts() {
        List localList = null;
        try {
            // Runs the same query as createDropdown; a DbException passes null to the adapter,
            // which then shows no rows.
            localList = this.database.findAll(Selector.from(Accounts.class).where("type", "<>", Integer.valueOf(11)).orderBy("login_time", true));
        } catch (DbException localDbException) {
            localDbException.printStackTrace();
        }
        this.adapter.setAccounts(localList);
    }

    /**
     * Unlike showAccount, this needs a non-null account and leaves the dropdown as it is. The
     * adapter calls it with the first remaining account after a removal.
     */
    public void setSelectedAccount(Accounts paramAccounts) {
        this.selectedAccount = paramAccounts;
        this.accountText.setText(paramAccounts.getUsername());
        this.arrowView.setImageDrawable(DrawableUtils.loadDrawableFromAssets(this.context, DeviceUtils.getIconPath(paramAccounts.getUsername(), paramAccounts.getType())));
    }

    public void clearInput() {
        this.accountText.setText("");
    }

    /**
     * True when no account was stored as the view was built.
     */
    public boolean hasNoAccountHistory() {
        return this.accountCount <= 0L;
    }

    public void setSelectionListener(ConfirmCallback paramSelectionCallback) {
        this.selectionListener = paramSelectionCallback;
    }

    public ImageView createAvatarView(Context context) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(context, 26.0F), DisplayUtil.dpToPx(context, 26.0F));
        layoutParams.leftMargin = DisplayUtil.dpToPx(context, 14.0F);
        layoutParams.bottomMargin = DisplayUtil.dpToPx(context, 18.0F);
        layoutParams.addRule(15);
        ImageView av = new ImageView(context);
        av.setScaleType(ImageView.ScaleType.FIT_CENTER);
        av.setAdjustViewBounds(true);
        av.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, "yzsdk_icon/guest"));
        av.setLayoutParams(layoutParams);
        return av;
    }

    public Accounts getSelectedAccount() {
        return selectedAccount;
    }

    public ImageView createArrowView(Context context) {
        ImageView localImageView = new ImageView(context);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(context, 32.0F), DisplayUtil.dpToPx(context, 32.0F));
        localLayoutParams.rightMargin = DisplayUtil.dpToPx(context, 14.0F);
        localLayoutParams.addRule(11);
        localLayoutParams.addRule(15);
        int px = DisplayUtil.dpToPx(context, 10.0F);
        localImageView.setPadding(px, 0, px, 0);
        localImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        localImageView.setAdjustViewBounds(true);
        localImageView.setLayoutParams(localLayoutParams);
        localImageView.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, "yzsdk_icon/arrow_down"));
        return localImageView;
    }

    public boolean hasGuestAccount() {
        try {
            // Counts rows flagged is_guest with no type filter, unlike the dropdown queries. A
            // DbException gives false.
            if (this.database.count(Selector.from(Accounts.class).where("is_guest", "=", Boolean.valueOf(true))) > 0L)
                return true;
            else return false;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(View paramView) {
        // Taps are ignored when no account was counted at build time, which also keeps
        // toggleDropdown away from a null dropdownList.
        if (this.accountCount > 0L)
            toggleDropdown();
    }
}
