package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Class to create and show Dialogs for different occasions
 */
public final class MessageDialog extends Dialog implements ConnectionManager.ConnectionStateListener {
    private Context context;
    private TextView title;
    private TextView message;
    private Button button1;
    private Button button2;

    /**
     * Creates a new Instance of this class, it's only purpose is to handle the heavy dialog-stuff for you.
     */
    private MessageDialog(final Context context, boolean cancelable) {
        super(context);
        this.context = context;
        // Window features must be requested before setContentView, or Android throws. The
        // transparent background lets the layout draw its own frame.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		this.setContentView(R.layout.message_dialog);
		
		setCancelable(cancelable);

		android.databinding.DataBindingUtil.bind(((ViewGroup)findViewById(android.R.id.content)).getChildAt(0));

		title = (TextView) findViewById(R.id.dialog_title);
		message = (TextView) findViewById(R.id.dialog_message);
        button1 = (Button) findViewById(R.id.dialog_positive_button);
        // Both buttons start hidden; only the show methods make them visible.
        button1.setVisibility(View.GONE);
        button2 = (Button) findViewById(R.id.dialog_negative_button);
        button2.setVisibility(View.GONE);
    }

    /** 
     * Creates a new Instance of this class, it's only purpose is to handle the heavy dialog-stuff for you.
     * Creates a new Dialog with buttons and the given Title, Message and Button Texts.
     * @param context
     * 		The context.
     * @param cancelable
     * 		Defines if this MessageDialog is cancelable or not.
     * @param titleRes
     * 		The Resource-ID of the String to use as dialogs title.
     * @param messageRes
     * 		The Resource-ID of the String to use as dialogs message.
     * @param button1Res
     * 		The Resource-ID of the String to use as text for the first button.
     * @param button2Res
     * 		The Resource-ID of the String to use as text for the second button.
     */
    public MessageDialog(final Context context, boolean cancelable, int titleRes, int messageRes, int button1Res, int button2Res) {
        this(context, cancelable);

        // insert title, message and buttons
        title.setText(getTextOrEmpty(titleRes));
        message.setText(getTextOrEmpty(messageRes));
        button1.setText(getTextOrEmpty(button1Res));
        button2.setText(getTextOrEmpty(button2Res));
    }

    /**
     * Creates a new Dialog without buttons and the given Title and Message.
     * @param context
     * 		The context.
     * @param cancelable
     * 		Defines if this MessageDialog is cancelable or not.
     * @param titleRes
     * 		The Resource-ID of the String to use as dialogs title.
     * @param messageRes
     * 		The Resource-ID of the String to use as dialogs message.
     */
    public MessageDialog(final Context context, boolean cancelable, int titleRes, int messageRes) {
        this(context, cancelable);

        title.setText(getTextOrEmpty(titleRes));
        message.setText(getTextOrEmpty(messageRes));
    }

    /**
     * Creates a new Dialog without buttons and the given Title and Message.
     * @param context
     * 		The context.
     * @param cancelable
     * 		Defines if this MessageDialog is cancelable or not.
     * @param titleRes
     * 		An {@link String} to use as dialogs title.
     * @param messageRes
     * 		An {@link String} to use as dialogs message.
     */
    public MessageDialog(final Context context, boolean cancelable, String titleRes, String messageRes) {
        this(context, cancelable);

        // These texts are used as given, without the empty-string fallback of getTextOrEmpty.
        title.setText(titleRes);
        message.setText(messageRes);
    }

    /**
     * Show the dialog with the given listener.
     * The buttons are set visible in this case
     * @param positiveListener
     * 		this listener is registered to the Button with the Text defined in the constructor.
     *      If <code>null</code>, the button will not be shown and clicking on it won't dismiss the dialog
     * @param negativeListener
     * 		this listener is registered to the Button with the Text defined in the constructor.
     *      If <code>null</code>, the button will not be shown and clicking on it won't dismiss the dialog
     */
    public void showDialogButtons(final View.OnClickListener positiveListener, final View.OnClickListener negativeListener) {
    	
    	// A null listener leaves that button hidden. A given listener does not dismiss the dialog
    	// by itself, so it must call dismiss() when needed.
    	if(positiveListener!=null) {
	        Button btn = (Button) findViewById(R.id.dialog_positive_button);
	        btn.setOnClickListener(positiveListener);
	        btn.setVisibility(View.VISIBLE);
    	}
    	
    	if(negativeListener!=null) {
	        Button btn = (Button) findViewById(R.id.dialog_negative_button);
	        btn.setOnClickListener(negativeListener);
	        btn.setVisibility(View.VISIBLE);
    	}

        show();
    }

    /**
     * Show the dialog with the given listener
     * The positive button is set visible, the negative button isn't catchable
     * @param positiveListener
     * 		this listener is registered to the Button with the Text defined in the constructor.
     *      If <code>null</code>, the button will not be shown and clicking on it won't dismiss the dialog
     */
    public void showPositiveButton(final View.OnClickListener positiveListener) {
        if(positiveListener != null) {
            Button btn1 = (Button) findViewById(R.id.dialog_positive_button);
            btn1.setOnClickListener(positiveListener);
            btn1.setVisibility(View.VISIBLE);
        }
        // The negative button is always shown and only dismisses. Its text is whatever the
        // constructor set, which is empty if the constructor took no button texts.
        Button btn2 = (Button) findViewById(R.id.dialog_negative_button);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn2.setVisibility(View.VISIBLE);

        show();
    }

    /**
     * Shows the negative button with the caller's listener and text, or hides it for a null
     * listener. The positive button is always shown and only dismisses.
     */
    public void showButtonWithTextRes(View.OnClickListener buttonListener, int buttonTextRes) {
        Button btn2 = (Button) findViewById(R.id.dialog_negative_button);

        if(buttonListener != null) {
            btn2.setOnClickListener(buttonListener);
            btn2.setVisibility(View.VISIBLE);
            btn2.setText(buttonTextRes);
        } else {
            btn2.setVisibility(View.GONE);
        }

        Button btn1 = (Button) findViewById(R.id.dialog_positive_button);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn1.setVisibility(View.VISIBLE);

        show();
    }

    /**
     * Show the dialog with the given listener
     * The negative button is set visible, the positive button isn't catchable
     * @param negativeListener
     * 		this listener is registered to the Button with the Text defined in the constructor.
     *      If <code>null</code>, the button will not be shown and clicking on it won't dismiss the dialog
     */
    public void showNegativeButton(final View.OnClickListener negativeListener) {
        if(negativeListener != null) {
            Button btn2 = (Button) findViewById(R.id.dialog_negative_button);
            btn2.setOnClickListener(negativeListener);
            btn2.setVisibility(View.VISIBLE);
        }
        // The positive button is always shown and only dismisses, keeping the constructor's text.
        Button btn1 = (Button) findViewById(R.id.dialog_positive_button);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn1.setVisibility(View.VISIBLE);

        show();
    }

    /**
     * Show the dialog with the given listener
     * Only the first button is set visible, the second button isn't catchable.
     * @param positiveListener
     * 		this listener is registered to the Button with the Text defined in the constructor.
     *      If <code>null</code>, the button will be replaced by another button which closes the dialog
     */
    public void showOkButton(final View.OnClickListener positiveListener) {
        // With no listener, only the dismissing positive button is shown, with its constructor
        // text. With a listener, its text becomes the platform OK string.
        if(positiveListener == null) {
            showNegativeButton(null);
        } else {
            Button btn1 = (Button) findViewById(R.id.dialog_positive_button);
            btn1.setOnClickListener(positiveListener);
            btn1.setText(android.R.string.ok);
            btn1.setVisibility(View.VISIBLE);

            show();
        }
    }

    /**
     * Show the dialog with a single button which closes the dialog.
     */
    public void showDefault() {
        showOkButton(null);
    }

    /**
     * This function returns the text of the given resource id or an empty String if there is no text-resource.
     */
    private String getTextOrEmpty(final int textResource) {
        // A resource id of 0 means no text. An unknown id is logged and also yields an empty
        // string, so the constructors never fail on missing strings.
        String ret = "";
        try {
            ret = textResource == 0 ? "" : context.getResources().getString(textResource);
        } catch (Resources.NotFoundException e) {
            Log.e("mySpin:DialogCreator", "The given resource ("+textResource+") was not found!", e);
        }
        return ret;
    }

    /** {@inheritDoc} */
    @Override
    public void show() {
    	// Each show registers for connection changes so the dialog closes itself on connect. A
    	// failed registration is logged and the dialog still shows.
    	try {
			ConnectionManager.getInstance().registerListener(this);
		} catch (ListenerException e) {
			Log.e("mySpin:DialogCreator", "Can't unregisterConnectionStateListener()", e);
		}
    	super.show();
    }

    @Override
    public void dismiss() {
    	try {
			// Unregistered on every dismiss, including the one triggered by a connection.
			ConnectionManager.getInstance().unregisterListener(this);
		} catch (ListenerException e) {
			Log.e("mySpin:DialogCreator", "Can't registerConnectionStateListener()", e);
		}
    	super.dismiss();
    }

	@Override
	public void onConnectionStateChanged(final boolean isConnected) {
    	// Only a change to connected closes the dialog; a disconnect leaves it open.
    	if(isConnected) {
    		// ensure that dialog.dismiss() is called from main thread
    		new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
            });
    	}
    }

}
