/*
 * Gives R.id values constant names in two naming styles, so screens can look views up by either
 * set of names.
 */
package tai.compress.videopicture;

/**
 * Ids of the views that the screens look up by these names.
 */
public final class ViewIds {
    /**
     * TOP_BAR and topbar below hold the same id, R.id.topbar, so both names reach one view.
     */
    public static final int TOP_BAR = R.id.topbar;
    /**
     * AD_CONTAINER is the bannerView id, a different view from banner_view and banner_view2.
     */
    public static final int AD_CONTAINER = R.id.bannerView;
    public static final int SL_WAITING_CONNECTION = R.id.sl_waiting_connection;
    public static final int LL_WAITING_CONNECTION = R.id.ll_waiting_connection;
    public static final int TV_WAITING_CONNECTION = R.id.tv_waiting_connection;
    public static final int IV_QR_CODE = R.id.iv_qr_code;
    public static final int TV_DIALOG_TITLE = R.id.tv_dialog_title;
    public static final int PB_PROGRESS = R.id.pb_progress;
    public static final int back = R.id.back;
    public static final int save = R.id.save;
    public static final int video_player = R.id.video_player;
    public static final int banner_view = R.id.banner_view;
    public static final int banner_view2 = R.id.banner_view2;
    public static final int crop_view = R.id.crop_view;
    public static final int topbar = R.id.topbar;
    public static final int sendButton = R.id.sendButton;
    public static final int receiveButton = R.id.receiveButton;
}
