/*
 * Drives the login screen: the form's button sends the trimmed credentials to an authenticate
 * endpoint, and a list of apps takes the form's place once a session exists. Views and the
 * activity are kept in static fields so that the static methods login, loginInstant, logout and
 * fehler can be reached from the connection classes; those methods need onCreate to have run
 * first. login and loginInstant store the session id, request the app list and move the form off
 * screen, while logout clears the session, brings the form back and hides the list. Floating hint
 * labels above the two fields slide and fade with the fields' contents.
 */
package classes;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.appful.a1831.R;

import java.util.HashMap;

import org.json.JSONObject;

public class Login extends Activity {
	/**
	 * Static so that callbacks outside the activity can reach these views; onCreate reassigns each
	 * of them, so a recreated activity replaces the old references.
	 */
	public static Button login;
    public static EditText username;
	public static EditText password;
	public static TextView hintpas;
	public static TextView hintus;
	public static TextView fehler;
	/**
	 * All three are set to this activity in onCreate; ac supplies the window manager in login()
	 * and loginActivity supplies the UI thread in fehler().
	 */
	public static Context context;
	public static Activity ac;
	public static Activity loginActivity;
	public static TextView welcome;
	public static Button logout;
	/**
	 * Position of the last tapped list row, set just before AppOverview starts.
	 */
	public static int listItemNumber;
	public static AppsListAdapter adapter;
	public static ListView list;
	public static RelativeLayout containerTop;
	public static LinearLayout formLayout;
	public ImageView backTop;
	public ImageView logo;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Assigned before anything else so that the static methods called later find this
        // instance.
        context = this;
        ac = this;
        loginActivity = this;
        
        //Initialise push notifications
		Push.initialize();
		
        formLayout = (LinearLayout) findViewById(R.id.formLayout);
        logout = (Button) findViewById(R.id.button2);
        // The logout button is a quarter of AppData.width wide, e.g. 1080 gives 270 px.
        logout.setWidth(AppData.width/4);
        logout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                 //EndSession
                HashMap<String, String> info = new HashMap<String, String>();
				// Sends the current session id to endSession; LogoutConnection then calls
				// Login.logout whatever the response contains.
				info.put("session_id", AppData.session_id);
	    		new LogoutConnection("https://api.appful.io/v1/dashboard/endSession",info,"Login").execute();
			}
        });
        
        
        welcome = (TextView) findViewById(R.id.textView1);
        
        containerTop = (RelativeLayout) findViewById(R.id.containerTop);
        
        fehler = (TextView) findViewById(R.id.textView4);
       
        list = (ListView) findViewById(R.id.listView1);
        
       
    	
    	// The adapter gets the same AppData.appsList object that the item click handler indexes,
    	// so a row position maps straight to its entry.
    	adapter = new AppsListAdapter(context, AppData.appsList);
    	list.setAdapter(adapter);
    	// A divider height of 0 and a null divider together remove the separators between rows.
    	list.setDividerHeight(0);
    	list.setDivider(null);
    	
    	
    	//Hide the error text above the top edge once its height is known
    	ViewTreeObserver vto = fehler.getViewTreeObserver(); 
    	// This listener runs on every layout pass, not only the first, so it keeps tracking the
    	// error view's height as its text changes.
    	vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
    		public void onGlobalLayout() { 
    			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    			// A negative top margin equal to the view's own height lifts it fully above its
    			// parent, e.g. height 60 gives margin -60; fehler() later animates y to 0 to show
    			// it.
    			params.setMargins(0, -1*fehler.getHeight(), 0, 0);
    			// Set only when the height changed: new params ask for another layout pass.
    			if (((RelativeLayout.LayoutParams) fehler.getLayoutParams()).topMargin != params.topMargin)
    				fehler.setLayoutParams(params);
    		} 
    	});
        
        
        backTop = (ImageView) findViewById(R.id.imageView1);
        // The header image takes half the screen height through integer steps: 1920/6 = 320, times
        // 3 = 960. logout() uses the same (height/6)*3 for the top container.
        backTop.getLayoutParams().height = (AppData.height/6)*3;
        
        logo = (ImageView) findViewById(R.id.imageView2);
        // The logo gets an eighth of the screen height, e.g. 1920 gives 240.
        logo.getLayoutParams().height = AppData.height/8;
        
        // Set different values
        login = (Button) findViewById(R.id.button1);
        hintus = (TextView) findViewById(R.id.textView2);
        hintpas = (TextView) findViewById(R.id.textView6);
        
        //Reject input containing spaces in the username
                username = (EditText) findViewById(R.id.editText1);
                
                // Any space character in the inserted text rejects the whole insertion: returning
                // "" discards the change and returning null accepts it. Pasting "a b" inserts
                // nothing, while typing "ab" passes. Tabs are not matched by isSpaceChar.
                InputFilter filter = new InputFilter() { 
        		  
        		    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) { 
        		        
        		    	for (int i = start; i < end; i++) { 
        		    		
        		            if (Character.isSpaceChar(source.charAt(i))) { 
        		                
        		                return ""; 
        		            } 
        		        } 
        		        
        		        return null; 
        		    } 
        		}; 
        		
        		// setFilters replaces every filter set in the layout, so this filter is the only
        		// one on the field.
        		username.setFilters(new InputFilter[]{filter});
		
        
        password = (EditText) findViewById(R.id.editText2);
        
        username.setTypeface(AppData.ralewaylight);
        password.setTypeface(AppData.ralewaylight);
        hintpas.setTypeface(AppData.ralewaylight);
        hintus.setTypeface(AppData.ralewaylight);
        
        welcome.setTypeface(AppData.ralewaymedium);
        login.setTypeface(AppData.ralewaybold);
        logout.setTypeface(AppData.ralewaybold);
        
        
        //Login Button Listener
        login.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {	
				// Hides the keyboard from whichever view has focus before the request starts.
				hideKeyboard();
				//Change text on login button
                login.setText(getResources().getString(R.string.loading));
                HashMap<String, String> info = new HashMap<String, String>();
				// Both values are trimmed; the username filter already blocks spaces, while the
				// password loses only its leading and trailing whitespace.
				info.put("username", username.getText().toString().trim());
			    info.put("password", password.getText().toString().trim());
		    	// On success LoginConnection stores the payload's session_id and calls login().
		    	new LoginConnection("https://api.appful.io/v1/dashboard/authenticate",info,"Login").execute();
			}
        });
        
        
        //Animation functions of UI
        //USERNAME
        username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean gainFocus) {
        	// The hint takes the focus color while its field has focus and the grey color
        	// otherwise.
        	if(gainFocus){
        		hintus.setTextColor(Color.parseColor("#0176f7"));
        	} else {
        		hintus.setTextColor(Color.parseColor("#b6b6b6"));
        	}
        }});
        
        //PASSWORD
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean gainFocus) {
        	if(gainFocus){
        		hintpas.setTextColor(Color.parseColor("#0176f7"));
        	} else {
        		hintpas.setTextColor(Color.parseColor("#b6b6b6"));
        	}
        }});
       
        
        //USERNAME
        username.addTextChangedListener(new TextWatcher() {
	       	  public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
	       	  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	       	  public void afterTextChanged(Editable s) {
	           	   // Runs after every edit, so each keystroke starts a new animation set. With any
	           	   // text the hint floats above the field; once the field is empty it slides back
	           	   // down and fades.
	           	   if(username.getText().toString().length() >= 1){
	           		   animateUpTop();
	           	   } else {
	           		   animateUpBottom();
	           	   }
	       	  }
        });
        
      //PASSWORD
        password.addTextChangedListener(new TextWatcher() {
	       	  public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
	       	  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	       	  public void afterTextChanged(Editable s) {
	           	   // Same rule for the password, through the animateDown methods that move
	           	   // hintpas.
	           	   if(password.getText().toString().length() >= 1){
	           		   animateDownTop();
	           	   } else {
	           		   animateDownBottom();
	           	   }
	       	  }
       });
       
        //Intent to AppOverview
        final Intent overview = new Intent(this, AppOverview.class);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position also indexes AppData.appsList, which is the list the adapter shows.
                listItemNumber = position;
                //Setze globale App ID
                AppData.app_id = AppData.appsList.get(position).getApp_id();
                //Start AppOverview
                startActivity(overview);
               
            }
          });
        
        //Login instantly if the starting intent asks for it
        if(getIntent().getBooleanExtra("instant", false)){
        	// Called only after every static view is bound, because loginInstant uses them
        	// directly.
        	loginInstant();
        }
    }
    
    //Animation Top
    public void animateUpTop(){
    	  // Slides the hint up by a quarter of the field height and fades it in, with the default
    	  // duration; integer division means a field 100 px tall gives -25.
    	  ObjectAnimator hintPosition = ObjectAnimator.ofFloat(hintus, "translationY",(-1*(username.getHeight()/4))); 
    	  ObjectAnimator hintAlpha = ObjectAnimator.ofFloat(hintus, "alpha",1);
    	  AnimatorSet set = new AnimatorSet();
    	  set.playTogether(hintAlpha, hintPosition); 
    	  set.start();
    }
    
    //Animation Bottom
    public void animateUpBottom(){
    	  // Moves the hint down by half the field height, e.g. +50 for 100 px, and fades it out so
    	  // it sits hidden inside the field.
    	  ObjectAnimator hintPosition = ObjectAnimator.ofFloat(hintus, "translationY",username.getHeight()/2); 
    	  ObjectAnimator hintAlpha = ObjectAnimator.ofFloat(hintus, "alpha",0f);
    	  AnimatorSet set = new AnimatorSet();
    	  set.playTogether(hintAlpha, hintPosition);
    	  set.start(); 
    }
    
    public void hideKeyboard(){
    	// getCurrentFocus returns null when no view has focus, and then there is no keyboard to
    	// hide.
    	View view = this.getCurrentFocus();
		if (view != null) {  
		    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);                                                                                           
		    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
    }
    
    public void animateDownTop(){
    	  // The offsets for the password hint are also taken from the username field's height.
    	  ObjectAnimator hintPosition = ObjectAnimator.ofFloat(hintpas, "translationY",(-1*(username.getHeight()/4))); 
    	  ObjectAnimator hintAlpha = ObjectAnimator.ofFloat(hintpas, "alpha",1);
    	  AnimatorSet set = new AnimatorSet();
    	  set.playTogether(hintAlpha, hintPosition); 
    	  set.start();
    }
    
    
    public void animateDownBottom(){
    	  ObjectAnimator hintPosition = ObjectAnimator.ofFloat(hintpas, "translationY",username.getHeight()/2); 
    	  ObjectAnimator hintAlpha = ObjectAnimator.ofFloat(hintpas, "alpha",0f);
    	  AnimatorSet set = new AnimatorSet();
    	  set.playTogether(hintAlpha, hintPosition);
    	  set.start(); 
    }
    
    //Logged Out
    public static void logout() {
    	// Clears the session, sets the app id and the login step to their logged-out values, then
    	// overwrites the saved appdata record with the emptied session id.
    	AppData.session_id = "";
        AppData.app_id = "-1";
        AppData.setLoginStep(0);
        
        JSONObject object = new JSONObject();
	      try {
	    	  object.put("sessionId",AppData.session_id);
	      } catch(Exception e) {
		    	  e.printStackTrace();
		      }
	     AppData.saveContent("appdata", object);
        
        // Clearing the fields fires their text watchers, which slide both hints back down.
        username.setText("");
		password.setText("");
		
        
        // Puts the button 20 dp above the bottom, e.g. 1920 - 150 - 60 (20 dp at 3x) = 1710. The
        // form goes below the half-screen header plus the welcome text's height.
        ObjectAnimator logdown = ObjectAnimator.ofFloat(login, "y",AppData.height-login.getLayoutParams().height-AppData.dpToPx(20)); 
        ObjectAnimator formdown = ObjectAnimator.ofFloat(formLayout, "y",(AppData.height/6)*3+welcome.getHeight()); 
        
        // The height is not an animatable property, so each frame writes the value into the layout
        // params and asks for a new layout, growing the header to half the screen over 1 s.
        ValueAnimator va = ValueAnimator.ofInt(containerTop.getHeight(), (AppData.height/6)*3);
        va.setDuration(1000);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                	Integer value = (Integer) animation.getAnimatedValue();
                	containerTop.getLayoutParams().height = value.intValue();
                	containerTop.requestLayout();
                }
            });
        va.start();
        
        
        AnimatorSet set = new AnimatorSet();
      	set.playTogether(logdown, formdown);
      	set.setDuration(1000);
      	set.start();
      	
      	ObjectAnimator logoutAnimAlpha = ObjectAnimator.ofFloat(logout, "alpha",0); 

      	
      	// The list disappears at once, while the logout button fades out.
      	list.setVisibility(View.GONE);
      	
	    AnimatorSet set1 = new AnimatorSet();
	    set1.playTogether(logoutAnimAlpha);
	    set1.start();
        
        // When logged out the welcome text is centred; login and loginInstant align it to the
        // start.
        welcome.setGravity(Gravity.CENTER);
        // Uses AppData.context, not the activity, to restore the button's login text.
        login.setText(AppData.context.getResources().getString(R.string.login));
    }
    
  //Login instantly without animation
  //App data grabbing 
    public static void loginInstant() {
		// Saves the current session id with false under instaLog before the app list is requested.
		JSONObject object = new JSONObject();
	      try {
	    	  object.put("sessionId",AppData.session_id);
		      object.put("instaLog",false);
	      } catch(Exception e) {
		    	  e.printStackTrace();
		    }
	    AppData.saveContent("appdata", object);
		
    	 //Try with stored session id
         HashMap<String, String> info = new HashMap<String, String>();
 		 info.put("session_id", AppData.session_id);
 		 // Asks for the app list with the stored session id; AppsConnection handles the response.
 		 new AppsConnection("https://api.appful.io/v1/dashboard/apps/list",info,"Login").execute();
        
 		 // Moving them 50 px past AppData.height puts the form and the button below the screen
 		 // with no animation.
 		 formLayout.setY(AppData.height+50);
 		 login.setY(AppData.height+50);
         // The header gets 20 percent of the screen in integer steps: 1920/100 = 19, times 20 =
         // 380, not 384.
         containerTop.getLayoutParams().height = ((AppData.height/100)*20);
         
         list.setVisibility(View.VISIBLE);
     	 // The logout button appears at full opacity at once, unlike login(), which fades it in.
     	 logout.setAlpha(1);
         
         welcome.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }
    
    //Login with animation after authentication
    @SuppressWarnings("deprecation")
	public static void login() {
    	JSONObject object = new JSONObject();
	      try {
	    	  object.put("sessionId",AppData.session_id);
		      object.put("instaLog",false);
	      } catch(Exception e) {
		    	  e.printStackTrace();
		    }
	    AppData.saveContent("appdata", object);
		
    	 //Request the app list for the session
         HashMap<String, String> info = new HashMap<String, String>();
 		 info.put("session_id", AppData.session_id);
 		 new AppsConnection("https://api.appful.io/v1/dashboard/apps/list",info,"Login").execute();
        
 		 // The button's target y comes from the real display size, while the form's comes from
 		 // AppData.height.
 		 Display display = ac.getWindowManager().getDefaultDisplay();
 		 
 		 Point size = new Point();
 		 display.getSize(size);
 		 int height = size.y;
 		 
         ObjectAnimator formdown = ObjectAnimator.ofFloat(formLayout, "y",AppData.height+50); 
         ObjectAnimator logdown = ObjectAnimator.ofFloat(login, "y",height+50); 
        
         // Shrinks the header to the same 20 percent as loginInstant, over 1 s.
         ValueAnimator va = ValueAnimator.ofInt(containerTop.getHeight(),((AppData.height/100)*20));
         va.setDuration(1000);
         va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                 public void onAnimationUpdate(ValueAnimator animation) {
                 	Integer value = (Integer) animation.getAnimatedValue();
                 	containerTop.getLayoutParams().height = value.intValue();
                 	containerTop.requestLayout();
                 }
             });
         va.start();
        
        
         AnimatorSet set = new AnimatorSet();
         set.playTogether(logdown, formdown);
         set.setDuration(1000);
         set.start();
         // The set runs for 1 s across later frames, so a listener added just after start() still
         // gets the end event.
         set.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator arg0) {
				// The list and the logout button appear only after the form has finished sliding
				// away.
				list.setVisibility(View.VISIBLE);
		      	
		      	ObjectAnimator logoutAnimAlpha = ObjectAnimator.ofFloat(logout, "alpha",1); 
		        AnimatorSet set1 = new AnimatorSet();
		        set1.playTogether(logoutAnimAlpha);
		        set1.start();
			}
			
			@Override
			public void onAnimationCancel(Animator arg0) {
				
			}
         });
      	
         
         welcome.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }
    
    public static void fehler(final String fehlerMessage) {
    	// Posted to the UI thread so that callers on any thread can use it. It restores the button
    	// text, slides the message down to y 0, then after 5000 ms moves it back up by its own
    	// height.
    	loginActivity.runOnUiThread(new Runnable(){
		     @Override
		     public void run() {
		         login.setText(AppData.context.getResources().getString(R.string.login));
		         fehler.setText(fehlerMessage);
		         ObjectAnimator fehlerDown = ObjectAnimator.ofFloat(fehler, "y",0); 
		         fehlerDown.start();
		         // Created inside the UI-thread runnable, so the Handler posts back to the UI
		         // thread.
		         new Handler().postDelayed(new Runnable() {
		        	  @Override
		        	  public void run() {
		        		  ObjectAnimator fehlerUp = ObjectAnimator.ofFloat(fehler, "y",-1*fehler.getHeight()); 
		     		      fehlerUp.start();
		        	  }
		         }, 5000);
		     }
		});
    	
    }
    
    
    @Override
    public void onBackPressed(){
    	
    	// Back starts SplashScreen with CLEAR_TOP and the EXIT extra instead of finishing this
    	// activity, since super is not called.
    	Intent i = new Intent(getApplicationContext(),SplashScreen.class);
    	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	i.putExtra("EXIT", true);
    	startActivity(i);
 
    }
}
