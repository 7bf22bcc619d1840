/*
 * Drives a voice-control session as a state machine over a bound remote service and the Bluetooth
 * SCO audio link. initialize enters INITIALIZED, which binds the service and registers the SCO
 * broadcast receiver; the service connection, SCO broadcasts and the VoiceControlListener
 * callbacks then feed events into changeState, the only method besides the constructor that writes
 * the state field. A request moves IDLE, REQUESTING, REQUEST_GRANTED, SCO, ACTIVE and ends in
 * RESIGNING, while DEINITIALIZED tears everything down and finishes in UNAVAILABLE. Listeners hear
 * idle, request, active, resigning and unavailable as codes 1, 2, 3, 4 and 0.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class VoiceControlManager extends VoiceControlNames implements VoiceControlListener {
   private static final Logger.LogCategory TAG;
   private static VoiceControlManager instance;
   /**
    * Receives every code sent by notifyListeners; being a HashSet, each listener is held once and
    * the call order is not fixed.
    */
   private final Set<VoiceControlApi.SessionListener> listeners = new HashSet();
   private ScoController scoController;
   private AudioRouter audioRouter;
   private Context context;
   /**
    * Current step of the state machine; starts at UNAVAILABLE and changes only inside changeState.
    */
   private VoiceControlManager.VoiceControlState state;
   private VoiceControlService voiceControlService;
   /**
    * Selects the sequence: under MODELYEAR_16 listeners hear code 2 at REQUEST_GRANTED and ACTIVE
    * waits for session state 3; otherwise code 2 goes out at REQUESTING and a connected SCO link
    * leads straight to ACTIVE. Set by onVoiceControlSupportChanged.
    */
   private VoiceControlManager.ModelYear modelYear;
   /**
    * Created in initialize on the calling thread, so the delayed SCO-disconnect check runs on that
    * thread's Looper; null until initialize runs.
    */
   private Handler handler;
   /**
    * True from STATE_INITIALIZED until STATE_DEINITIALIZED; most session callbacks act only while
    * it is set.
    */
   private boolean initialized;
   /**
    * Set when REQUESTING sends a request and cleared once it is resigned, so RESIGNING and
    * DEINITIALIZED call the service's resign only for an outstanding request.
    */
   private boolean requestActive;
   private boolean receiverRegistered;
   private boolean serviceBound;
   private boolean ready;
   /**
    * True only while the RESIGNING case runs; resignVoiceControl and the delayed SCO check both
    * refuse to act while it is set.
    */
   private boolean resigning;
   /**
    * Last SCO state from the broadcast receiver, in AudioManager values: -1 error, 0 disconnected,
    * 1 connected, 2 connecting. Starts at 0.
    */
   private int scoState;
   /**
    * Sent to the service on every resign; stays 3 until resignVoiceControl stores the caller's
    * type.
    */
   private int resignType;
   private int requestType;
   /**
    * Holds whichever came last of the service's reported session state and the code last sent to
    * listeners, since notifyListeners overwrites it; the SCO-disconnect check and
    * resignVoiceControl read it.
    */
   private int sessionState;
   /**
    * Forwarded to listeners with every code; a value of 1, set on SCO errors or a lost link, turns
    * a move to IDLE into UNAVAILABLE.
    */
   private int sessionConstraint;
   private final StateBroadcaster stateBroadcaster;
   /**
    * Wraps stateBroadcaster; its binder goes to the service through setMessenger on every connect
    * and on a repeated initialize.
    */
   private final Messenger messenger;
   private final ServiceConnection serviceConnection;
   final BroadcastReceiver scoStateReceiver;

   private VoiceControlManager(Context context) {
      this.state = VoiceControlManager.VoiceControlState.STATE_UNAVAILABLE;
      this.modelYear = VoiceControlManager.ModelYear.MODELYEAR_LOWER_THAN_16;
      this.scoState = 0;
      this.resignType = 3;
      this.stateBroadcaster = new StateBroadcaster();
      this.messenger = new Messenger(this.stateBroadcaster);
      this.serviceConnection = new ServiceConnection() {

         @Override
         public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface returns null for a null binder, which the else branch turns into a
            // teardown.
            VoiceControlManager.this.voiceControlService = VoiceControlService.Stub.asInterface(service);
            if(VoiceControlManager.this.voiceControlService != null) {
               Logger.logDebug(TAG, "MySpinVoiceControlManager/onServiceConnected VoiceControl service is [CONNECTED]");

               try {
                  VoiceControlManager.this.voiceControlService.setMessenger(VoiceControlManager.this.messenger.getBinder());
               } catch (RemoteException e) {
                  Logger.logError(TAG, "MySpinVoiceControlManager/onServiceConnected Could not set VoiceControl messenger! ", e);
               }

               // A connection arriving while not initialized, such as a reconnect after
               // onServiceDisconnected drove a teardown, first reruns the INITIALIZED setup so
               // that SERVICE_CONNECTED, which accepts only INITIALIZED or UNAVAILABLE as the
               // prior state, can take effect.
               if(!VoiceControlManager.this.initialized) {
                  VoiceControlManager.this.changeState(VoiceControlManager.VoiceControlState.STATE_INITIALIZED);
               }

               VoiceControlManager.this.changeState(VoiceControlManager.VoiceControlState.STATE_SERVICE_CONNECTED);
            } else {
               Logger.logError(TAG, "MySpinVoiceControlManager/onServiceConnected No VoiceControl service!");
               VoiceControlManager.this.changeState(VoiceControlManager.VoiceControlState.STATE_DEINITIALIZED);
            }

         }

         @Override
         public void onServiceDisconnected(ComponentName name) {
             Logger.logDebug(TAG, "MySpinVoiceControlManager/onServiceDisconnected VoiceControl service is [DISCONNECTED]");
            VoiceControlManager.this.voiceControlService = null;
            // The binding stays so the service reconnects when it runs again; no unbind here.
            VoiceControlManager.this.serviceBound = false;
            VoiceControlManager.this.changeState(VoiceControlManager.VoiceControlState.STATE_DEINITIALIZED);
         }
      };
      this.scoStateReceiver = new BroadcastReceiver() {
         public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only SCO updates carrying a current-state extra are acted on; a missing
            // previous-state extra reads as 0.
            if(action != null && action.equals("android.media.ACTION_SCO_AUDIO_STATE_UPDATED") && intent.hasExtra("android.media.extra.SCO_AUDIO_STATE")) {
               Logger.logDebug(TAG, "MySpinVoiceControlManager/onReceive ThreadID [" + Thread.currentThread().getId() + "] ACTION [ACTION_SCO_AUDIO_STATE_UPDATED]");
               VoiceControlManager.this.scoState = intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", 0);
               final int previousScoState = intent.getIntExtra("android.media.extra.SCO_AUDIO_PREVIOUS_STATE", 0);
               switch(VoiceControlManager.this.scoState) {
               case -1:
                  Logger.logDebug(TAG, "MySpinVoiceControlManager/onReceive ACTION [SCO_AUDIO_STATE_ERROR]");
                  // A SCO error marks the session as constrained and tears the manager down.
                  VoiceControlManager.this.sessionConstraint = 1;
                  VoiceControlManager.this.changeState(VoiceControlManager.VoiceControlState.STATE_DEINITIALIZED);
                  break;
               case 0:
                  Logger.logDebug(TAG, "MySpinVoiceControlManager/onReceive ACTION [SCO_AUDIO_STATE_DISCONNECTED]");
                  // The decision waits 500 ms and reads state, resigning and requestActive as they
                  // are when it runs; only the previous SCO state is captured now.
                  VoiceControlManager.this.handler.postDelayed(new Runnable() {
                     @Override
                     public void run() {

                        // Checked in order: an active request whose link was up or coming up
                        // resigns and becomes UNAVAILABLE; a request still in REQUEST_GRANTED
                        // moves to ACTIVE; after code 1 the manager returns to IDLE; a link that
                        // dropped while connecting during a request tears down.
                        if(state.equals(VoiceControlState.STATE_ACTIVE) && !resigning && requestActive && (previousScoState == AudioManager.SCO_AUDIO_STATE_CONNECTING || previousScoState == AudioManager.SCO_AUDIO_STATE_CONNECTED)) {
                           Logger.logDebug(TAG, "MySpinVoiceControlManager/onReceive [STATE_ACTIVE], resignActive: [false], requestActive: [true] => [HFP_UNAVAILABLE]");
                           sessionConstraint = 1;
                           changeState(VoiceControlState.STATE_RESIGNING);
                           changeState(VoiceControlState.STATE_UNAVAILABLE);
                        } else if(state.equals(VoiceControlState.STATE_REQUEST_GRANTED)) {
                           changeState(VoiceControlState.STATE_ACTIVE);
                        } else if(sessionState == 1) {
                           changeState(VoiceControlState.STATE_IDLE);
                        } else if (previousScoState == AudioManager.SCO_AUDIO_STATE_CONNECTING && requestActive) {
                            Logger.logDebug(TAG, "MySpinVoiceControlManager/onReceive [previousScoState == AudioManager.SCO_AUDIO_STATE_CONNECTING] => [HFP_UNAVAILABLE]");
                            sessionConstraint = 1;
                            changeState(VoiceControlState.STATE_DEINITIALIZED);
                        }
                     }
                  }, 500L);
                  break;
               case 1:
                  Logger.logDebug(TAG, "MySpinVoiceControlManager/onReceive ACTION [SCO_AUDIO_STATE_CONNECTED]");
                  // A connected link counts only for a granted request; otherwise the SCO session
                  // is stopped if the controller reports having started one.
                  if(VoiceControlManager.this.state.equals(VoiceControlManager.VoiceControlState.STATE_REQUEST_GRANTED)) {
                     VoiceControlManager.this.changeState(VoiceControlManager.VoiceControlState.STATE_SCO);
                  } else {
                     VoiceControlManager.this.stopScoSession();
                  }
                  break;
               case 2:
                  Logger.logDebug(TAG, "MySpinVoiceControlManager/onReceive ACTION [SCO_AUDIO_STATE_CONNECTING]");
                  break;
               default:
                  Logger.logWarning(TAG, "MySpinVoiceControlManager/onReceive [UNKNOWN STATE]");
               }
            }

         }
      };
      // The check runs after the connection and receiver objects are built, so a null context
      // still throws before any instance is stored.
      if(context == null) {
         throw new IllegalArgumentException("MySpinVoiceControlManager: Context must not be null");
      } else {
         this.context = context;
      }
   }

   /**
    * Later calls return the existing manager and ignore their context argument; a null context on
    * the first call throws.
    */
   public static VoiceControlManager getInstance(Context context) {
      if(instance == null) {
         instance = new VoiceControlManager(context);
      }

      return instance;
   }

   /**
    * While not initialized, builds the SCO controller, audio router and handler, clears session
    * state and enters INITIALIZED. Otherwise it only resends the messenger and retries
    * SERVICE_CONNECTED when a service is connected.
    */
   public void initialize() {
      Logger.logDebug(TAG, "MySpinVoiceControlManager/initialize on thread: " + Thread.currentThread().getId());
      if(!this.initialized) {
         this.scoController = new ScoController(this.context);
         this.audioRouter = new AudioRouter(this.context);
         this.handler = new Handler();
         this.sessionState = 0;
         this.sessionConstraint = 0;
         this.changeState(VoiceControlManager.VoiceControlState.STATE_INITIALIZED);
      } else {
         Logger.logDebug(TAG, "MySpinVoiceControlManager/initialize Already initialized!");
         if(this.voiceControlService != null) {
            try {
               this.voiceControlService.setMessenger(this.messenger.getBinder());
            } catch (RemoteException e) {
               Logger.logError(TAG, "MySpinVoiceControlManager/onServiceConnected Could not set VoiceControl messenger! ", e);
            }

            this.changeState(VoiceControlManager.VoiceControlState.STATE_SERVICE_CONNECTED);
         }
      }

   }

   /**
    * Teardown runs only while initialized; STATE_DEINITIALIZED also resigns any outstanding
    * request.
    */
   public void deinitialize() {
      Logger.logDebug(TAG, "MySpinVoiceControlManager/Deinitialize on thread: [" + Thread.currentThread().getId() + "]");
      if(this.initialized) {
         this.changeState(VoiceControlManager.VoiceControlState.STATE_DEINITIALIZED);
      } else {
         Logger.logDebug(TAG, "MySpinVoiceControlManager/deinitialize Not initialized!");
      }

   }

   /**
    * Refused while SCO is connecting; otherwise a resign needs an initialized manager, an
    * outstanding request, no resign in progress and a non-zero session state. With type 4,
    * scoState is reset to 0 after RESIGNING has run, so later checks treat the link as
    * disconnected.
    */
   public void resignVoiceControl(int type) {
      Logger.logDebug(TAG, "MySpinVoiceControlManager/resignVoiceControl resignType: " + type);
      if(this.scoState == 2) {
         Logger.logWarning(TAG, "MySpinVoiceControlManager/resignVoiceControl SCO state is CONNECTING. Not possible to resign voice control.");
      } else if(this.initialized && this.requestActive && !this.resigning && this.sessionState != 0) {
         this.resignType = type;
         this.changeState(VoiceControlManager.VoiceControlState.STATE_RESIGNING);
         if(this.resignType == 4) {
            this.scoState = 0;
         }
      } else if(!this.requestActive) {
         Logger.logWarning(TAG, "MySpinVoiceControlManager/resignVoiceControl No request active!");
      } else {
         Logger.logWarning(TAG, "MySpinVoiceControlManager/resignVoiceControl No voice control service!");
      }

   }

   void setReady(boolean isready) {
      this.ready = isready;
   }

   /**
    * Stores the service's session state and constraint, then maps the state: 2 or 3 to
    * REQUEST_GRANTED, except 3 goes to ACTIVE under MODELYEAR_16; 1 to IDLE; 4 to RESIGNING unless
    * already there; these need initialized. 0 resigns any outstanding request and tears down,
    * except while in INITIALIZED. For example, 3 under MODELYEAR_16 while in SCO with scoState 1
    * reaches ACTIVE and notifies 3; under the older model year it asks for REQUEST_GRANTED, which
    * is refused unless the state is REQUESTING.
    */
   @Override
   public void onVoiceControlSessionsStateChanged(int state, int constraint) {
       Logger.logDebug(TAG, "MySpinVoiceControlManager/onVoiceControlSessionsStateChanged ThreadID [" + Thread.currentThread().getId() + "] SessionState: " + this.getVoiceControlStatusName(state));
       Logger.logDebug(TAG, "MySpinVoiceControlManager/onVoiceControlSessionsStateChanged ThreadID [" + Thread.currentThread().getId() + "] SessionConstraint: " + this.getSessionConstraintName(constraint));
      this.sessionState = state;
      this.sessionConstraint = constraint;
      if(this.initialized && (this.sessionState == 3 || this.sessionState == 2)) {
         if(this.sessionState == 3 && this.modelYear.equals(VoiceControlManager.ModelYear.MODELYEAR_16)) {
            this.changeState(VoiceControlManager.VoiceControlState.STATE_ACTIVE);
         } else {
            this.changeState(VoiceControlManager.VoiceControlState.STATE_REQUEST_GRANTED);
         }
      } else if(this.initialized && this.sessionState == 1) {
         this.changeState(VoiceControlManager.VoiceControlState.STATE_IDLE);
      } else if(this.initialized && !this.state.equals(VoiceControlManager.VoiceControlState.STATE_RESIGNING) && this.sessionState == 4) {
         this.changeState(VoiceControlManager.VoiceControlState.STATE_RESIGNING);
      } else if(this.sessionState == 0 && !this.state.equals(VoiceControlManager.VoiceControlState.STATE_INITIALIZED)) {
         if(this.requestActive) {
            this.changeState(VoiceControlManager.VoiceControlState.STATE_RESIGNING);
         }

         this.changeState(VoiceControlManager.VoiceControlState.STATE_DEINITIALIZED);
      }

   }

   /**
    * Status 2 selects MODELYEAR_16 and 1 the older sequence; 0 resigns any outstanding request and
    * tears down unless still in INITIALIZED. Other values only log.
    */
   @Override
   public void onVoiceControlSupportChanged(int status, int constraint) {
       Logger.logDebug(TAG, "MySpinVoiceControlManager/onVoiceControlSupportChanged SupportState: " + this.getSupportStatusName(status));
       Logger.logDebug(TAG, "MySpinVoiceControlManager/onVoiceControlSupportChanged SupportConstraint: " + this.getSupportConstraintName(constraint));
      if(status == 2) {
         this.modelYear = VoiceControlManager.ModelYear.MODELYEAR_16;
      } else if(status == 1) {
         this.modelYear = VoiceControlManager.ModelYear.MODELYEAR_LOWER_THAN_16;
      } else if(status == 0 && !this.state.equals(VoiceControlManager.VoiceControlState.STATE_INITIALIZED)) {
         if(this.requestActive) {
            this.changeState(VoiceControlManager.VoiceControlState.STATE_RESIGNING);
         }

         this.changeState(VoiceControlManager.VoiceControlState.STATE_DEINITIALIZED);
      }

       Logger.logDebug(TAG, "MySpinVoiceControlManager/onVoiceControlSupportChanged Sequence Type: [" + this.modelYear.name() + "]");
   }

   private void registerScoReceiver() {
      IntentFilter scoChangedFilter = new IntentFilter("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");
      // Reached only from STATE_INITIALIZED, after initialize has created the handler that the
      // disconnect branch posts to.
      this.context.registerReceiver(this.scoStateReceiver, scoChangedFilter);
      this.receiverRegistered = true;
   }

   private void unregisterScoReceiver() {
      // The flag keeps a repeated teardown from unregistering twice, which
      // Context.unregisterReceiver rejects with IllegalArgumentException.
      if(this.receiverRegistered) {
         this.context.unregisterReceiver(this.scoStateReceiver);
         this.receiverRegistered = false;
      }

   }

   /**
    * Each case checks the state captured on entry and either applies the new state or logs a
    * wrong-state warning. Cases call changeState recursively; after an inner call returns, the
    * outer case keeps running with this.state already moved on while its own checks still use
    * previousState.
    */
   private void changeState(VoiceControlManager.VoiceControlState newState) {
      VoiceControlManager.VoiceControlState previousState = this.state;
      Logger.logDebug(TAG, "MySpinVoiceControlManager/changeState ThreadID: [" + Thread.currentThread().getId() + "] - [" + previousState.name() + "] => [" + newState.name() + "]");
      switch(newState) {
      // Registers with stateBroadcaster and the audio router before binding, then starts listening
      // for SCO updates.
      case STATE_INITIALIZED:
         this.state = VoiceControlManager.VoiceControlState.STATE_INITIALIZED;
         this.initialized = true;
         this.stateBroadcaster.registerClient(this);
         this.audioRouter.register(this.context);
         this.bindVoiceControlService();
         this.registerScoReceiver();
         break;
      case STATE_SERVICE_CONNECTED:
         if(previousState.equals(VoiceControlManager.VoiceControlState.STATE_INITIALIZED) || previousState.equals(VoiceControlManager.VoiceControlState.STATE_UNAVAILABLE)) {
            this.state = VoiceControlManager.VoiceControlState.STATE_SERVICE_CONNECTED;

            try {
               // A service without voice-control capability, or one whose query fails, is torn
               // down at once.
               if(this.voiceControlService != null && !this.voiceControlService.hasVoiceControlCapability()) {
                  Logger.logWarning(TAG, "MySpinVoiceControlManager/changeState no VoiceControl capability!");
                  this.changeState(VoiceControlManager.VoiceControlState.STATE_DEINITIALIZED);
               }
            } catch (RemoteException e) {
               Logger.logError(TAG, e.getMessage());
               this.changeState(VoiceControlManager.VoiceControlState.STATE_DEINITIALIZED);
            }

            // If the service already reported idle, move straight on to IDLE.
            if(this.sessionState == 1) {
               this.changeState(VoiceControlManager.VoiceControlState.STATE_IDLE);
            }
         } else {
            Logger.logWarning(TAG, "MySpinVoiceControlManager/changeState wrong state: [" + previousState.name() + "]!");
         }
         break;
      case STATE_IDLE:
         if(!previousState.equals(VoiceControlManager.VoiceControlState.STATE_RESIGNING) && !previousState.equals(VoiceControlManager.VoiceControlState.STATE_SERVICE_CONNECTED) && !previousState.equals(VoiceControlManager.VoiceControlState.STATE_UNAVAILABLE) && !previousState.equals(VoiceControlManager.VoiceControlState.STATE_IDLE)) {
            // From REQUESTING or ACTIVE the request is resigned first, and IDLE is retried with
            // RESIGNING as the prior state: ACTIVE with an outstanding request notifies 4, stops
            // SCO, resigns on the service, then notifies 1, or 0 when the constraint is 1.
            if(previousState.equals(VoiceControlManager.VoiceControlState.STATE_REQUESTING) || previousState.equals(VoiceControlManager.VoiceControlState.STATE_ACTIVE)) {
               this.changeState(VoiceControlManager.VoiceControlState.STATE_RESIGNING);
               this.changeState(VoiceControlManager.VoiceControlState.STATE_IDLE);
            } else {
               Logger.logWarning(TAG, "MySpinVoiceControlManager/changeState wrong state: [" + previousState.name() + "]!");
            }
         } else if(this.sessionConstraint == 1) {
            this.changeState(VoiceControlManager.VoiceControlState.STATE_UNAVAILABLE);
         } else {
            this.state = VoiceControlManager.VoiceControlState.STATE_IDLE;
            this.notifyListeners(1);
         }
         break;
      case STATE_REQUESTING:
         if(previousState.equals(VoiceControlManager.VoiceControlState.STATE_IDLE) && this.voiceControlService != null) {
            this.state = VoiceControlManager.VoiceControlState.STATE_REQUESTING;
            this.requestActive = true;

            try {
               this.voiceControlService.requestVoiceControl(this.requestType);
            } catch (RemoteException e) {
               Logger.logError(TAG, e.getMessage());
            }

            // Under the older model year listeners hear code 2 as soon as the request goes out;
            // MODELYEAR_16 waits for the grant.
            if(this.modelYear.equals(VoiceControlManager.ModelYear.MODELYEAR_LOWER_THAN_16)) {
               this.notifyListeners(2);
            }
         } else {
            Logger.logWarning(TAG, "MySpinVoiceControlManager/changeState wrong state: [" + previousState.name() + "]!");
         }
         break;
      case STATE_REQUEST_GRANTED:
         if(previousState.equals(VoiceControlManager.VoiceControlState.STATE_REQUESTING)) {
            this.state = VoiceControlManager.VoiceControlState.STATE_REQUEST_GRANTED;
            if(this.modelYear.equals(VoiceControlManager.ModelYear.MODELYEAR_16)) {
               this.notifyListeners(2);
            }

            // A link already connected goes straight to ACTIVE; a disconnected one is started and
            // its CONNECTED broadcast later moves to SCO; in error or connecting state this only
            // logs.
            if(this.scoState == 1) {
               Logger.logDebug(TAG, "MySpinVoiceControlManager/changeState SCO already active!");
               this.changeState(VoiceControlManager.VoiceControlState.STATE_ACTIVE);
            } else if(this.scoState == 0) {
               this.scoController.startSco();
            } else {
                Logger.logError(TAG, "MySpinVoiceControlManager/changeState SCO is not in [SCO_AUDIO_STATE_DISCONNECTED]! Current state [" + newState.name() + "]");
            }
         } else {
            Logger.logWarning(TAG, "MySpinVoiceControlManager/changeState wrong state: [" + previousState.name() + "]!");
         }
         break;
      case STATE_SCO:
         // Accepted from REQUEST_GRANTED, or from ACTIVE once scoState has dropped to 0.
         if(!previousState.equals(VoiceControlManager.VoiceControlState.STATE_REQUEST_GRANTED) && (!previousState.equals(VoiceControlManager.VoiceControlState.STATE_ACTIVE) || this.scoState != 0)) {
            Logger.logWarning(TAG, "MySpinVoiceControlManager/changeState wrong state: [" + newState.name() + "]");
         } else {
            this.state = VoiceControlManager.VoiceControlState.STATE_SCO;
            // Older model years become ACTIVE as soon as the link is up; a disconnected link
            // resigns; under MODELYEAR_16 the state stays SCO until session state 3 arrives.
            if(this.scoState == 1 && previousState.equals(VoiceControlManager.VoiceControlState.STATE_REQUEST_GRANTED) && this.modelYear.equals(VoiceControlManager.ModelYear.MODELYEAR_LOWER_THAN_16)) {
                Logger.logDebug(TAG, "MySpinVoiceControlManager/changeState SCO is now active!");
               this.changeState(VoiceControlManager.VoiceControlState.STATE_ACTIVE);
            } else if(this.scoState == 0) {
                Logger.logDebug(TAG, "MySpinVoiceControlManager/changeState SCO is not active!");
               this.changeState(VoiceControlManager.VoiceControlState.STATE_RESIGNING);
            } else if(this.modelYear.equals(VoiceControlManager.ModelYear.MODELYEAR_16)) {
                Logger.logDebug(TAG, "MySpinVoiceControlManager/changeState SCO is active waiting for IVI ACTIVE!");
            }
         }
         break;
      case STATE_ACTIVE:
         // Accepted from REQUEST_GRANTED, or from SCO only while the link is connected.
         if(!previousState.equals(VoiceControlManager.VoiceControlState.STATE_REQUEST_GRANTED) && (!previousState.equals(VoiceControlManager.VoiceControlState.STATE_SCO) || this.scoState != 1)) {
            Logger.logWarning(TAG, "MySpinVoiceControlManager/changeState wrong state: [" + newState.name() + "]");
         } else {
            this.state = VoiceControlManager.VoiceControlState.STATE_ACTIVE;
            this.notifyListeners(3);
         }
         break;
      case STATE_RESIGNING:
         // Only an outstanding request is resigned, but listeners hear code 4 either way.
         // resigning stays true across the listener calls, the SCO stop and the service call, and
         // the request is cleared even if the service call fails.
         if(this.requestActive) {
            this.state = VoiceControlManager.VoiceControlState.STATE_RESIGNING;
            this.resigning = true;
            this.notifyListeners(4);
            this.stopScoSession();
            if(this.voiceControlService != null) {
               try {
                  this.voiceControlService.resignVoiceControl(this.resignType);
               } catch (RemoteException e) {
                  Logger.logError(TAG, "MySpinVoiceControlManager/changeState ", e);
               }
            }

            this.requestActive = false;
            this.resigning = false;
         } else {
            Logger.logWarning(TAG, "MySpinVoiceControlManager/changeState wrong state: [" + previousState.name() + "]!");
            this.notifyListeners(4);
         }
         break;
      case STATE_DEINITIALIZED:
         // Teardown is skipped when the state is already UNAVAILABLE, where every completed
         // teardown ends, so a second DEINITIALIZED in a row only logs.
         if(previousState.equals(VoiceControlManager.VoiceControlState.STATE_UNAVAILABLE)) {
            Logger.logWarning(TAG, "MySpinVoiceControlManager/changeState wrong state: [" + previousState.name() + "]!");
         } else {
            this.state = VoiceControlManager.VoiceControlState.STATE_DEINITIALIZED;
            this.initialized = false;
            this.resigning = false;
            if(this.requestActive && this.voiceControlService != null) {
                Logger.logDebug(TAG, "MySpinVoiceControlManager/changeState found active request [STATE_DEINITIALIZED], resigning.");

               try {
                  this.voiceControlService.resignVoiceControl(this.resignType);
               } catch (RemoteException e) {
                  Logger.logError(TAG, "MySpinVoiceControlManager/changeState ", e);
               }

               this.requestActive = false;
            }

            // Undoes the registrations made in INITIALIZED; the service is unbound only while a
            // bind is recorded.
            this.stopScoSession();
            this.unregisterScoReceiver();
            this.audioRouter.unregister(this.context);
            this.unbindVoiceControlService();
            this.stateBroadcaster.unregisterClient(this);
            this.changeState(VoiceControlManager.VoiceControlState.STATE_UNAVAILABLE);
         }
         break;
      case STATE_UNAVAILABLE:
         this.state = VoiceControlManager.VoiceControlState.STATE_UNAVAILABLE;
         // Listeners hear code 0 each time UNAVAILABLE is entered, including at the end of every
         // teardown.
         this.notifyListeners(0);
         break;
      default:
         Logger.logError(TAG, "[UNKNOWN STATE] " + newState);
      }

   }

   private void stopScoSession() {
      Logger.logDebug(TAG, "MySpinVoiceControlManager/stopScoSession");
      if(this.scoController.isScoStarted()) {
         this.scoController.stopSco();
      }

   }

   private void bindVoiceControlService() {
      // The action is resolved to an explicit intent; if no service or more than one matches, the
      // error is logged and serviceBound keeps its value. Flag 1 is Context.BIND_AUTO_CREATE.
      Intent intent = new Intent("com.bosch.myspin.ACTION_BIND_VOICECONTROL_INTERFACE");

      try {
         boolean bound = this.context.bindService(IntentResolver.createExplicitIntent(this.context, intent), this.serviceConnection, 1);
         this.serviceBound = bound;
         Logger.logDebug(TAG, "MySpinVoiceControlManager/initialize Binding VoiceControl service successful == " + bound);
      } catch (IntentResolver.MultipleServicesException e) {
         Logger.logError(TAG, "MySpinVoiceControlManager/initialize Can\'t bind VoiceControl, make sure that only one LauncherApp installed!", e);
      } catch (IntentResolver.ServiceNotFoundException e) {
         Logger.logWarning(TAG, "MySpinVoiceControlManager/initialize Can\'t bind VoiceControl service, make sure that a LauncherApp supporting VoiceControl is installed!");
      }

   }

   private void unbindVoiceControlService() {
      // Unbinds whenever a bind was started, even before a connection has delivered a service.
      if(this.serviceBound) {
         this.context.unbindService(this.serviceConnection);
         this.serviceBound = false;
         this.voiceControlService = null;
      }

   }

   /**
    * Also stores the code in sessionState, so later checks of sessionState see what listeners were
    * last told.
    */
   private void notifyListeners(int state) {
      Logger.logDebug(TAG, "MySpinVoiceControlManager/notifyListener Notifying [" + this.listeners.size() + "] listeners with state: " + this.getVoiceControlStatusName(state));
      this.sessionState = state;
      Iterator<VoiceControlApi.SessionListener> iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         VoiceControlApi.SessionListener listener = iterator.next();
         listener.onVoiceControlStateChanged(state, this.sessionConstraint);
      }

   }

   static {
      TAG = Logger.LogCategory.VoiceControl;
   }

   private static enum ModelYear {
      MODELYEAR_16,
      MODELYEAR_LOWER_THAN_16
   }
}
