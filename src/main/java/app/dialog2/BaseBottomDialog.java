/*
 * Provides a base for bottom-style dialogs: subclasses build the content in buildLayout, and this
 * class supplies shared factories for body text, buttons, a root layout and a header. onCreate
 * sets the window features first, then installs the layout from buildLayout; if that layout is
 * null it shows a toast and dismisses. The final show method sizes and decorates the window after
 * the dialog is visible. It reads display metrics, can stretch the window to full screen behind a
 * transparent overlay, centers the content with side margins chosen by aspect ratio, and gives it
 * a white rounded background. The fullScreen and wrapHeight fields are read only inside show.
 */
package app.dialog2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import app.device.DeviceUtils;
import app.hook2.DrawableUtils;
import app.hook2.IntentHelper;
import app.ui.overlay.ActionClickListener;
import app.util.Preconditions;
import app.device.StringDecoder;

public abstract class BaseBottomDialog extends AlertDialog implements Dimens
{
    /**
     * Kept apart from the dialog's own context because show uses it to reach the window service
     * and, when it is an Activity, that Activity's decor view height.
     */
    public final Context                     context;
    /**
     * Starts false. When true, show sets the window width to the display width, adds a
     * click-catching overlay, and replaces the top and bottom content margins with 35dp.
     */
    public        boolean                    fullScreen;
    /**
     * Set to true in the constructor. When false, show fixes the content height at 90 percent of
     * the display height, so a 2000 px tall display gives 1800 px.
     */
    public        boolean                    wrapHeight;
    /**
     * Set in onCreate from buildLayout. While it is null, show does nothing after super.show.
     */
    public        View                       contentLayout;
    public static final    float             TITLE_TEXT_SIZE         = 16;
    public static final    float             BODY_TEXT_SIZE          = 14;
    /**
     * These pixel sizes are computed once, at class initialization, by DrawableUtils.dp.
     */
    public static final    int               ITEM_HEIGHT             = DrawableUtils.dp(40f);
    public static final    int               ACTION_HEIGHT           = DrawableUtils.dp(30f);
    public static final    int               HEADER_COLOR            = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));

    static
    {
        // Parsed value is not kept
        Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static final    int               HIGHLIGHT_COLOR         = Color.argb(255, 255, 248, 196); //#FFF8C4
    public static final    int               ACCENT_COLOR            = Color.argb(255, 245, 123,  0); //#F57B00
    public static final    int               SPACING_SMALL           = DrawableUtils.dp(10f);
    public static final    int               SPACING_LARGE           = DrawableUtils.dp(15f);

    /**
     * Used for the header background. show computes its own 10dp radius from the system display
     * metrics instead of reading this constant.
     */
    public static final int DIALOG_CORNER_RADIUS  = DrawableUtils.dp(10);
    public static final int SMALL_CORNER_RADIUS   = DrawableUtils.dp(5f);

    public BaseBottomDialog(Context context, int theme)
    {
        // Routing the context through checkedContext lets the null check run before AlertDialog's
        // constructor uses it, since no statement may come before super.
        super(checkedContext(context), theme);

        // Save context for dialog
        this.context = context;

        // Set flags
        wrapHeight = true;
    }

    // Validates the context before it is passed to the super constructor
    private static Context checkedContext(Context context)
    {
        // Checks that the context is not null before it is stored or passed on.
        Preconditions.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Get window
        Window window;

        // Get window
        window = getWindow();

        // requestFeature must be called before any content is added to the window, which is why
        // this runs before super.onCreate and setContentView.
        if (window != null)
        {
            // Remove title
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Get window
        window = getWindow();

        // Hide notification bar and request fullscreen
        if (window != null)
        {
            // Add flags
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);

        // Create the dialog's content layout
        contentLayout = buildLayout();

        // If container layout exists
        if (contentLayout != null)
        {
            // Set layout as content view
            setContentView(contentLayout);
        }
        else {
            // Show message
            IntentHelper.showToast(Toast.LENGTH_SHORT, StringDecoder.decode(new byte[]{}, new byte[]{}));

            // Dismiss dialog
            dismiss();
        }
    }

    /**
     * Final, so subclasses cannot skip the sizing step. super.show runs onCreate on the first
     * show, so by the next line contentLayout already holds the result of buildLayout.
     */
    @Override
    public final void show()
    {
        // Call AlertDialog.show()
        super.show();

        // If content layout is initialised
        if (contentLayout != null)
        {
            // Get window manager
            Object              winobj       = context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));  // Window service
                    // Filled from the default display of the window service and then used for the
                    // window size, the aspect ratio and the 90 percent height.
                    DisplayMetrics metrics     = new DisplayMetrics();                              // Display metrics

            // Ensure window service exists, then get display metrics
            Preconditions.checkNotNull(winobj, StringDecoder.decode(new byte[]{}, new byte[]{}));
            ((WindowManager) winobj).getDefaultDisplay().getMetrics(metrics);

            // If full-screen mode is enabled
            if (fullScreen)
            {
                // If window exists
                Window window = getWindow();
                if (window != null)
                {
                    // Set window background
                    window.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}))));

                    // Get window parameters
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width  = metrics.widthPixels;
                    // Uses the host Activity's decor view height when the context is an Activity.
                    // Otherwise it falls back to the resources' display height.
                    params.height = (context instanceof Activity) ?
                            ((Activity)context).getWindow().getDecorView().getHeight()
                          :
                            context.getResources().getDisplayMetrics().heightPixels;

                    // Set full-screen layout flags
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    );

                    // layoutInDisplayCutoutMode only exists from API 28 (P), so the field is set
                    // only on those versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    {
                        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    }

                    // Apply parameters
                    window.setAttributes(params);

                    // Create full-screen overlay view
                    View overlay = new View(context);
                    // The overlay fills the decor view and draws nothing. Its listener receives
                    // code 1, and the cancel button's listener receives code 0.
                    overlay.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    overlay.setBackgroundColor(0x00000000); // Fully transparent
                    overlay.setOnClickListener(new DialogClickListener(this, 1));

                    // Add overlay as the first child
                    View decorView = window.getDecorView();
                    Preconditions.checkNotNull(decorView, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    ((FrameLayout) decorView).addView(overlay, 0);

                }
            }
            else {
                // Set window background
                Window window = getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                }
            }

            // Get window
            Window window = getWindow();

            if (window != null) {
                // Remove padding from the root view
                View root = window.getDecorView();
                if (root != null) {
                    root.setPadding(0, 0, 0, 0); // Remove padding from the root view
                }
            }

            // Get content layout parameters
            Preconditions.checkNotNull(contentLayout);
            // The cast on the next lines requires the content's parent to give it
            // FrameLayout.LayoutParams.
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            Preconditions.checkNotNull(layoutParams, StringDecoder.decode(new byte[]{}, new byte[]{}));
            FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) layoutParams;

            // Set center
            parms.setMargins(0,0,0,0);

            // Horizontal margins depend on the ratio of height to width. A 1280x800 display gives
            // 1.6, which is below 1.7, so both sides get 50dp. A 1920x1080 display gives about
            // 1.78, so both sides get 28dp. The zero margins set above are overwritten there.
            parms.gravity = Gravity.CENTER;

            // Calculate size
            float viewSize = ((float)metrics.heightPixels * 1.0f) / ((float)metrics.widthPixels);

            // Set margins
            parms.setMargins(
                    (viewSize < 1.7f) ? (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, Resources.getSystem().getDisplayMetrics()) : (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, Resources.getSystem().getDisplayMetrics()),
                    0,
                    (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (viewSize < 1.7f) ? 50f : 28f, Resources.getSystem().getDisplayMetrics()),
                    0
            );

            // Set parameters
            parms.height    = (wrapHeight) ? FrameLayout.LayoutParams.WRAP_CONTENT : (int)(metrics.heightPixels * 0.9f);

            // If used with full screen mode set default margins
            if (fullScreen) {
                // Keeps the left and right margins chosen by aspect ratio and sets top and bottom
                // to 35dp, which is 105 px at density 3.
                int cutOutScreenMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35f, Resources.getSystem().getDisplayMetrics());
                parms.setMargins(parms.leftMargin, cutOutScreenMargin, parms.rightMargin, cutOutScreenMargin);
            }

            // Create content drawable
            // Prepare dialog rounded corners
            Preconditions.checkNotNull(contentLayout);
            // Converted with the system display metrics rather than the context's resources. The
            // result is the corner radius of the white content background.
            int borderRadius = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    Resources.getSystem().getDisplayMetrics());

            // Create default drawable
            GradientDrawable gd = new GradientDrawable();

            // Set default drawable params
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            // Set rounded corners
            gd.setCornerRadius(borderRadius);

            // Set color
            gd.setColor(Color.WHITE);

            // Apply drawable to content layout
            contentLayout.setBackground(gd);

            // Set content view with previously set layout parameters
            Preconditions.checkNotNull(contentLayout);
            // Reapplies the same params object so the new margins, gravity and height take effect.
            // Changing its fields alone does not request a new layout.
            contentLayout.setLayoutParams(parms);
        }
    }

    // Abstract method for creating a specific container
    public abstract LinearLayout buildLayout();

    // Helper to get the context
    public final Context getDialogContext() {
        // Returns the context given to the constructor, not the dialog's own context.
        return context;
    }

    /**
     * Create utility TextView component
     *
     * @return TextView - Instance of TextView used as body text
     */
    public final TextView createBodyText()
    {
        // Create dialog body text box with settings
        TextView bodyText = new TextView(context);

        // Set base styles
        bodyText.setGravity(Gravity.CENTER_VERTICAL);
        bodyText.setBackgroundColor(Color.WHITE);
        bodyText.setTextSize(BODY_TEXT_SIZE);
        bodyText.setTextColor(Color.GRAY);
        // Pads only left and right, so the height comes from the text itself (WRAP_CONTENT).
        bodyText.setPadding(SPACING_LARGE, 0, SPACING_LARGE, 0);

        // Set layout params
        bodyText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Return text view
        return bodyText;
    }

    /**
     * Height is ITEM_HEIGHT * 3 / 2 in integer math, multiplied first. For example, 120 px gives
     * 180 px. The click listener gets code 0, where the overlay gets code 1.
     */
    public final TextView createCancelButton()
    {
        // Create text view cancel button
        TextView btn = new TextView(context);

        // Set text
        btn.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Create layout params
        btn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ITEM_HEIGHT * 3/2));

        // Set padding and alignment
        btn.setPadding(0, 0, SPACING_LARGE, 0);
        // Right alignment plus right-side padding places the label SPACING_LARGE from the right
        // edge.
        btn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        // Set interactive font
        btn.setTextSize(TITLE_TEXT_SIZE);
        btn.setTextColor(Color.GRAY);

        // Set event listener
        btn.setOnClickListener(new DialogClickListener(this, 0));

        // Return text view
        return btn;
    }

    // Views placed under a dialog's list: the cancel button
    public final List<View> createExtraViews()
    {
        // Returns a list containing only a new cancel button, so each call creates a fresh view.
        return DeviceUtils.toViewList(createCancelButton());
    }

    /**
     * Returns a white, vertical LinearLayout that fills its parent, for use as a container by
     * subclasses.
     */
    public final LinearLayout createRootLayout()
    {
        // Create root dialog layout
        LinearLayout parentLayout = new LinearLayout(context);

        // Set layout params
        parentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setBackgroundColor(Color.WHITE);
        return parentLayout;
    }

    /**
     * The color argument only tints the rounded background. The text is always black and bold at
     * TITLE_TEXT_SIZE + 5, which is 21sp, and the height is a fixed 55dp.
     */
    public final TextView createButton(int color)
    {
        // Create button component
        TextView button = new TextView(context);
        button.setPadding(SPACING_LARGE, 0, SPACING_LARGE, 0);
        button.setTextColor(Color.BLACK);
        button.setBackground(DrawableUtils.roundedBackground(DrawableUtils.dp(10), color));
        button.setTextSize(TITLE_TEXT_SIZE + 5);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.dp(55)));
        return button;
    }

    /**
     * Builds a 55dp RelativeLayout with three children: a title stretched across the full width, a
     * hidden action button, and a 45dp wide button on the right. Each child is made with
     * createButton and then restyled.
     */
    public final RelativeLayout createHeader(String title) {

        StringDecoder.decode(new byte[]{}, new byte[]{});

        // Header layout
        RelativeLayout header = new RelativeLayout(context);
        header.setBackground(DrawableUtils.roundedBackground(DIALOG_CORNER_RADIUS, HEADER_COLOR));
        header.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.dp(55))
        );

        // Title
        TextView titleTxt = createButton(HEADER_COLOR);
        titleTxt.setText(title);

        RelativeLayout.LayoutParams titleTxtParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.dp(55));
        titleTxtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The title is added first, so the two buttons added later are drawn on top of its right
        // end.
        header.addView(titleTxt, titleTxtParams);

        // Custom button
        TextView action = createButton(HEADER_COLOR);
        action.setBackground(DrawableUtils.tintedBackground(SMALL_CORNER_RADIUS, Color.WHITE));
        action.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        action.setTextSize(14f);
        // GONE takes no space in the layout, and nothing in this method makes the button visible.
        action.setVisibility(View.GONE);
        action.setTypeface(Typeface.DEFAULT);
        // The listener on this button gets code 1. The right-side button's listener gets code 4
        // and a reference to this view.
        action.setOnClickListener(new ActionClickListener(1));


        RelativeLayout.LayoutParams buttonTxtParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DrawableUtils.dp(30));
        // The 45dp right margin matches the width of the right-side button, so this button sits
        // just to its left instead of overlapping it.
        buttonTxtParams.setMargins(0, 0, DrawableUtils.dp(45), 0);
        buttonTxtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonTxtParams.addRule(RelativeLayout.CENTER_VERTICAL);
        header.addView(action, buttonTxtParams);


        // Right-side button, its listener receives the custom button
        TextView exitButton = createButton(HEADER_COLOR);
        exitButton.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // CENTER overrides the CENTER_VERTICAL set in createButton, so the label is centered in
        // its 45dp by 55dp box.
        exitButton.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams exitButtonParams = new RelativeLayout.LayoutParams(DrawableUtils.dp(45), DrawableUtils.dp(55));
        exitButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        exitButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        header.addView(exitButton, exitButtonParams);
        exitButton.setOnClickListener(new ActionClickListener(4, action));

        return header;
    }


    /**
     * Accessors for the corner radius constants
     */
    public static final class Dimens
    {
        /**
         * Static getters that return the same values as the outer class's corner radius constants.
         */
        public static int getCornerRadius() { return DIALOG_CORNER_RADIUS; }

        public static int getSmallCornerRadius() { return SMALL_CORNER_RADIUS; }
    }

}
