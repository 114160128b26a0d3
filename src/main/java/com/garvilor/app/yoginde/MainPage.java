package com.garvilor.app.yoginde;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.SnapshotReadyCallback;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MainPage extends FragmentActivity implements LocationListener {
	private final static int GPS_LOC=0;

	private Handler mHandler;

	private static Location myLocation;
	private static boolean isGPSEnabled;

	private LatLng myLocCod, myLocCod2, myLocCodTemp;
	private static boolean isWaitingDialogOn;//true while the waiting dialog is shown
	private static boolean mapChangeClicked;
	private static GoogleMap map;
	private double latitude, longitude;
	private double latitudeTemp, longitudeTemp;
	private MarkerOptions mMarkerOption;
	private Marker mMarker;
	private LocationManager manager;
	private StringBuilder myAddress, myAddress2, myAddressTemp;
	private ProgressDialog waitingDialog;
	private String provider;
	private Criteria criteria;
	private SupportMapFragment mf;
	private Button searchAddr;//for address search
	private EditText searchAddrText;//for address search
	private String msg, url;
	private File file;
	private String path;
	int count=0;//double back press exit
	int currentAPIVersion = android.os.Build.VERSION.SDK_INT;//API version check

	@Override
	@SuppressLint("Override")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yo_gin_de);
		// A stored value of 1 means the guide is skipped. Any other value, including the default
		// 0, opens GuidePage over this activity.
		SharedPreferences pref = getSharedPreferences("count", MODE_PRIVATE);
		int key = pref.getInt("count", 0);// show guide only first
		if(key!= 1){
			Intent guideIntent = new Intent(this, GuidePage.class);//first run Overlay
			startActivity(guideIntent);
		}
		if (!googleServicesAvailable())  {//test for GoogleService availability
			Toast.makeText(this, getResources().getString(R.string.google_srv_na), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		//check if the GPS is enabled
		manager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
		// The GPS state is read once here. Whether loadMethods adds the network provider depends
		// on this value.
		isGPSEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if(!isGPSEnabled){
			// Below API 17, the waiting dialog appears under the GPS dialog right away. On newer
			// versions it is shown only after the user chooses Yes.
			if(currentAPIVersion <17)//Waiting Dialog, under api 17
				setWaitingDialog();
			setGPSDialog();
			loadMethods();
		}
		else{
			// With GPS on and a location already held in the static field, the map setup is
			// skipped.
			if(myLocation==null){//start waiting Dialog
				setWaitingDialog();
				loadMethods();
			}
		}
	}
	//Let's put many methods in the function to reduce duplication
	@SuppressLint("NewApi")
	public void loadMethods(){
		// On versions before 17 the map library is initialized before the map is used. A failure
		// is only logged.
		if(currentAPIVersion <17){//Need to initialize google map when API version < 17
			try {
				MapsInitializer.initialize(this);
			} catch (GooglePlayServicesNotAvailableException e) {
				e.printStackTrace();
			}
		}
		manager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
		mapChangeClicked=false;//satellite on/off boolean, false = map iconified
		getGoogleMap();//initializes the map

		// A Korean locale starts at a fixed point at zoom 5; any other locale starts at zoom 1, a
		// world view.
		if(Locale.getDefault().getLanguage().equals("ko"))
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(36.4114587,128.510507),5));
		else
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(46.9951063,-169.8179016), 1));
		onMapClick();//Map's on click method, locating and geocoding
		setInfoWindowListener();//infowindow listener, sharing infowindow
		criteria = new Criteria();
		provider = manager.getBestProvider(criteria, true);//location find provider and criteria		
		// With no enabled provider, providerAlert ends the process before requestLocationUpdates
		// is reached.
		if( provider == null ) {//if cannot find provider
			providerAlert();//alert dialog
		}
		setSearch();
		manager.requestLocationUpdates(provider, 0, 0 , this);//provider based on my criteria
		// Both the best provider and the network provider feed onLocationChanged, so the latest
		// fix from either one wins.
		if(isGPSEnabled){//if GPS on, provide two kinds of location services
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		}
	}
	/**
	 * Ends the whole process, not just this activity.
	 */
	private void providerAlert(){//there are no instruction from user
		Toast.makeText(this, R.string.net_prob, Toast.LENGTH_SHORT).show();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	private void setSearch(){//address search listener
		searchAddr=(Button)findViewById(R.id.searchAddr);
		searchAddrText=(EditText)findViewById(R.id.addrEdit);//search text
		searchAddrText.setOnEditorActionListener(new TextView.OnEditorActionListener() {//soft keyboard listener for enter click
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				boolean handled=false;
				// Only the Done action is handled. For other actions it returns false so the
				// default handling runs.
				if(actionId==EditorInfo.IME_ACTION_DONE){
					search();
					InputMethodManager imm = (InputMethodManager)getSystemService(Context .INPUT_METHOD_SERVICE);//close keyboard
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					handled = true;//end
				}
				return handled;
			}
		});
		searchAddr.setOnClickListener(new View.OnClickListener() {//click button listener
			@Override
			public void onClick(View v) {
				search();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context .INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);//close keyboard
			}
		});
	}

	public void onMapClick(){//Map's on click method, locating and geocoding
		map.setOnMapClickListener(new OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				latitudeTemp=point.latitude;//copy current lat/lon to temp
				longitudeTemp=point.longitude;
				myLocCod2=new LatLng(point.latitude,point.longitude);//convert to LatLng
				reverseGeocoding(latitudeTemp, longitudeTemp);//move reverse geocoding
				mHandler = new Handler();
				if(myAddress2!=null&&!myAddress2.toString().equals(getResources().getString(R.string.unable_to_find))){//if there is an address				
					// Captured before the delayed marker update, so the info window text follows
					// this tap. A tap with no address keeps the last one.
					myAddressTemp=myAddress2;
					Toast.makeText(MainPage.this, getResources().getString(R.string.marker_move), Toast.LENGTH_SHORT).show();
					// The marker and share message are built one second after the tap and use the
					// values in myLocCod2 and myAddress2 at that moment.
					mHandler.postDelayed(new Runnable() {
						public void run() {
							myLocCodTemp=myLocCod2;//save lat/lon to temp
							// The share link carries the coordinates as "lat,lon" in the q
							// parameter.
							url = "https://maps.google.com/maps?q="+myLocCod2.latitude+","+myLocCod2.longitude;//url
							msg=getResources().getString(R.string.msg_txt_head)+"\n"+myAddress2+"\n"+getResources().getString(R.string.msg_txt_tail)+"\n"+url;//message declaration
							MarkerOptions marker = new MarkerOptions().position(myLocCod2)
									.title(getResources().getString(R.string.selected_addr_title))
									.snippet(getResources().getString(R.string.selected_addr)+myAddress2)
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.mark));
							if(mMarker==null){
								mMarker=map.addMarker(marker);
							}else{
								mMarker.remove();
								mMarker=map.addMarker(marker);
							}
							mMarker.showInfoWindow();
							map.animateCamera(CameraUpdateFactory.newLatLng(myLocCod2));
						}
					}, 1000);
				}else{//if there is no address, move to origin
					// Returns the camera to the last confirmed point, myLocCodTemp.
					map.animateCamera(CameraUpdateFactory.newLatLng(myLocCodTemp));
				}
				InputMethodManager imm = (InputMethodManager)getSystemService(Context .INPUT_METHOD_SERVICE);//close keyboard
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		});
	}

	public void search(){//searching function. when search button or "done" clicked in soft keyboard
		String addrTemp=searchAddrText.getText().toString();
		if(addrTemp!=null&&addrTemp.length()!=0){//check if the string is empty
			myLocCod2=geocoding(addrTemp);//geocoding
			if(myLocCod2!=null){//found something
				// Copying here makes the info window's send action use the searched point, even if
				// only one search is made. A search with no result keeps the last point.
				myLocCodTemp=myLocCod2;//if search is only once
				latitudeTemp=myLocCod2.latitude;//save current lat/lon
				longitudeTemp=myLocCod2.longitude;
				reverseGeocoding(myLocCod2.latitude, myLocCod2.longitude);
				Toast.makeText(MainPage.this, getResources().getString(R.string.searching), Toast.LENGTH_SHORT).show();
				mHandler = new Handler();
				// The camera move and marker are delayed 1400 ms after the toast. A zoom level of
				// 15 frames street level.
				mHandler.postDelayed(new Runnable() {//camera effects for search movement
					public void run() {
						map.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocCod2, 15));
						myAddressTemp=myAddress2;
						if(myAddress2!=null&&myLocCod2!=null){//remove existing marker and add cur addr marker
							url = "https://maps.google.com/maps?q="+myLocCod2.latitude+","+myLocCod2.longitude;
							msg=getResources().getString(R.string.msg_txt_head)+"\n"+myAddress2+"\n"+getResources().getString(R.string.msg_txt_tail)+"\n"+url;
							MarkerOptions marker = new MarkerOptions().position(myLocCod2)
									.title(getResources().getString(R.string.selected_addr_title))
									.snippet(getResources().getString(R.string.selected_addr)+myAddress2)
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.mark));
							if(mMarker==null){
								mMarker=map.addMarker(marker);
							}else{
								mMarker.remove();
								mMarker=map.addMarker(marker);
							}
							mMarker.showInfoWindow();
						}else//no address error
							Toast.makeText(MainPage.this, getResources().getString(R.string.search_no_result), Toast.LENGTH_SHORT).show();				
					}
				}, 1400);
			}
			else//no results for search
				Toast.makeText(this, getResources().getString(R.string.search_no_result), Toast.LENGTH_SHORT).show();
		}else//empty string for search
			Toast.makeText(this, getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
	}
	public void getGoogleMap(){//Initializes Google Map's fragment
		mf = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		map = mf.getMap();		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {//just a normal method for menu
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.yo_gin_de_main, menu);
		return true;
	}
	@Override//item select listener
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnCheck=true;
		InputMethodManager imm = (InputMethodManager)getSystemService(Context .INPUT_METHOD_SERVICE);//keyboard hiding
		switch (item.getItemId()) {
		case R.id.refreshLocation://refreshing current location from location service
			// A refresh needs a resolved address. A coordinate alone is not enough.
			if(myAddress!=null){
				myAddressTemp=myAddress;
				latitudeTemp=latitude;
				longitudeTemp=longitude;
				myLocCodTemp=myLocCod;
				url = "https://maps.google.com/maps?q="+latitudeTemp+","+longitudeTemp;//share the current location again
				msg=getResources().getString(R.string.msg_txt_head)+"\n"+myAddressTemp+"\n"+getResources().getString(R.string.msg_txt_tail)+"\n"+url;
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);//close keyboard				
				setMarkerOp();
				if(mMarker==null){
					addMarker();
				}else{
					mMarker.remove();
					addMarker();
				}
				// Zoom 18 frames building level.
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocCod, 18));//18zoom lvl
			}
			else {//If location cannot be found
				Toast.makeText(this, R.string.position_err, Toast.LENGTH_SHORT).show();
				returnCheck=false;
			}
			break;
		case R.id.sendLocation:
			Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);//intent for send
			// msg is null until a location or point has been resolved.
			sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
			sendIntent.setType("text/plain");
			startActivity(sendIntent);	            
			break;

		case R.id.modeChange://Map mode sattelite/iconified
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			// mapChangeClicked true means the hybrid view is showing. Each tap flips both the map
			// type and the icon and title.
			if(mapChangeClicked){
				item.setIcon(R.drawable.earth);//set icon to opposite
				item.setTitle(getResources().getString(R.string.satellite_off));
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				mapChangeClicked=false;//set current status and change to next
			}else{//set current status and change to next
				item.setIcon(R.drawable.earth1);//set icon to opposite
				item.setTitle(getResources().getString(R.string.satellite_on));
				map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				mapChangeClicked=true;
			}
			break;
		case R.id.help://show overlay guide
			Intent helpIntent = new Intent(this, HelpPage.class);//Overlay guide splash
			startActivity(helpIntent);
			break;
		case R.id.capture://screenshot and share to sns, share intent
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			screenshot();
			screenshotEffect();
			sendScreenshot();
			break;
		default:
			returnCheck=false;
		}
		return returnCheck;
	}
	@Override
	public void onLocationChanged(Location location) {
		if(location!=null){
			myLocation = location;
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			myLocCod = new LatLng(latitude,longitude);
			// Each fix starts its own background lookup. They may finish in any order, and
			// whichever finishes last sets myAddress.
			new ReverseGeocoding().execute(latitude, longitude);
		}
	}

	private void setMarkerOp(){//Sets maker's options: title/location/icon
		if(myLocCod!=null){
			mMarkerOption = new MarkerOptions().position(myLocCod)
					.title(getResources().getString(R.string.i_am_here))
					.snippet(getResources().getString(R.string.selected_addr)+myAddress)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.mark));
		}
		else{
			Toast.makeText(this, R.string.position_err, Toast.LENGTH_SHORT).show();			
		}
	}
	private void addMarker(){//Adds marker to map. Executed when everything ready 1)lat/lon 2)address
		mMarker = map.addMarker(mMarkerOption);
		mMarker.showInfoWindow();//show infowindow automatically
	}
	private boolean googleServicesAvailable(){//test for google service availability
		boolean avail=false;
		int state=GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if(state==ConnectionResult.SUCCESS){
			avail=true;
		}else{
			// Shows the Play services error dialog with request code 0. onCreate then finishes the
			// activity.
			GooglePlayServicesUtil.getErrorDialog(state, this, 0).show();
		}
		return avail;
	}
	private void setGPSDialog(){//If GPS is off
		new AlertDialog.Builder(this)
		.setCancelable(false)
		.setTitle(getResources().getString(R.string.gps_alert))
		.setMessage(getResources().getString(R.string.gps_alert_msg))
		.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);//Go to location settings
				// Request code 0. Returning from settings brings the activity back through
				// onRestart.
				startActivityForResult(intent, 0);
				if(myLocation==null){
					setWaitingDialog();
				}
			}
		}).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();//turn off the app
			}
		})
		.show();
	}
	@Override
	protected void onRestart() {//Restart meaning entering from location setting with success, or from the background
		super.onRestart();
		// Reloads the services only when nothing has been located or addressed yet, meaning the
		// user came back from settings with no fix.
		if(myLocation == null&&myAddress==null&&myAddressTemp==null&&myAddress2==null){
			// At API 16 and below this places the marker, if there is a fix, before the services
			// are reloaded.
			if(currentAPIVersion <=16){
				myAddressTemp=myAddress;//copy current lat/lon to temp
				latitudeTemp=latitude;
				longitudeTemp=longitude;
				setMarkerOp();//marker setup
				if(myLocCod!=null){//no fix, no marker
					if(mMarker==null){//if marker null, add it
						addMarker();
					}else{//else, remove marker and add it
						mMarker.remove();
						addMarker();
					}
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocCod, 18));
				}
				loadMethods();
				manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
			}
			else{
				loadMethods();
				manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
			}
		}
		else{//back from the background: restart the updates onStop removed
			manager.requestLocationUpdates(provider, 0, 0, this);
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		}
	}
	@Override
	protected void onStop() {//no location updates while in the background
		super.onStop();
		if(manager!=null)
			manager.removeUpdates(this);
	}
	@SuppressLint("Override")
	@Override
	public void onProviderDisabled(String provider) {//GPS is disabled
		Toast.makeText(this, getResources().getString(R.string.gps_off), Toast.LENGTH_SHORT).show();
	}
	private void setWaitingDialog(){//Make waiting dialog
		mHandler = new Handler();
		isWaitingDialogOn=true;
		waitingDialog=new ProgressDialog(MainPage.this);
		waitingDialog.setMessage((getResources().getString(R.string.search_current_loc)));//dialog text
		// Touching outside does not close the dialog; a back press cancels it and ends the
		// activity.
		waitingDialog.setCanceledOnTouchOutside(false);//dismiss only when location is ready
		waitingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Reached both from the background lookup and from a plain dismiss. A marker is
				// added only when both a coordinate and an address exist; otherwise the activity
				// finishes, because nothing could be located.
				if(myLocCod!=null&&myAddress!=null){//If there are no results, the app will end
					setMarkerOp();
					if(mMarker==null){
						addMarker();
					}
					setMarkerOp();
					url = "https://maps.google.com/maps?q="+latitudeTemp+","+longitudeTemp;//lat lon based maps.google.com
					msg=getResources().getString(R.string.msg_txt_head)+"\n"+myAddressTemp+"\n"+getResources().getString(R.string.msg_txt_tail)+"\n"+url;//string declaration
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocCod, 18));
				}else{
					finish();
				}
			}
		});
		waitingDialog.setOnCancelListener(new OnCancelListener() {//Clicking cancel will kill the app
			@Override
			public void onCancel(DialogInterface dialog) {
				Toast.makeText(MainPage.this,getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		waitingDialog.show();
	}
	@SuppressLint("Override")
	@Override
	public void onProviderEnabled(String provider) {//GPS is enabled
		Toast.makeText(this, getResources().getString(R.string.gps_on), Toast.LENGTH_SHORT).show();
	}
	/**
	 * Writes its result into myAddress2 rather than returning it. Callers read myAddress2 right
	 * after the call, or after a delay.
	 */
	public void reverseGeocoding(double lat, double lon){//Reverse geocoding method: returns address->myAddress2
		Geocoder geocode = new Geocoder(this);
		List<Address> address;
		// The Korean order runs from country down to feature name; the other order runs from
		// feature name up to country. Each part keeps a trailing space.
		if(Locale.getDefault().getLanguage().equals("ko")){
			try {
				address = geocode.getFromLocation(lat, lon, 1);
				StringBuilder temp2 = new StringBuilder();
				if (address != null && address.size() != 0) {//null check
					Address addr = address.get(0);
					if (addr.getCountryName() != null) {//check all address lines cascade
						temp2.append(addr.getCountryName()).append(" ");
					}
					if (addr.getAdminArea() != null) {//check all address lines
						temp2.append(addr.getAdminArea()).append(" ");
					}
					if (addr.getLocality() != null) {//check all address lines
						temp2.append(addr.getLocality()).append(" ");
					}
					if (addr.getSubLocality() != null) {//check all address lines
						temp2.append(addr.getSubLocality()).append(" ");
					}
					if (addr.getThoroughfare() != null) {//check all address lines
						temp2.append(addr.getThoroughfare()).append(" ");
					}
					if (addr.getFeatureName() != null) {//check all address lines
						temp2.append(addr.getFeatureName()).append(" ");
					}
				} else {//If there is no address
					temp2=new StringBuilder().append(getResources().getString(R.string.unable_to_find));
				}
				// On IOException this branch shows a network toast and stores the "unable to find"
				// text instead.
				myAddress2 = temp2;//address copy 
			} catch (IOException e) {
				Toast.makeText(MainPage.this, getResources().getString(R.string.net_prob), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				myAddress2=new StringBuilder().append(getResources().getString(R.string.unable_to_find));
			}
		}
		else{
			try {
				address = geocode.getFromLocation(lat, lon, 1);
				// In this branch an exception stores the "unable to find" text, without a toast.
				StringBuilder temp = new StringBuilder();
				if (address != null && address.size() != 0) {//Returns the address as Address
					Address addr = address.get(0);
					if (addr.getFeatureName() != null) {
						temp.append(addr.getFeatureName()).append(" ");//Append StringBuilder
					}
					if (addr.getThoroughfare() != null) {
						temp.append(addr.getThoroughfare()).append(" ");
					}
					if (addr.getSubLocality() != null) {
						temp.append(addr.getSubLocality()).append(" ");
					}
					if (addr.getLocality() != null) {
						temp.append(addr.getLocality()).append(" ");
					}
					if (addr.getAdminArea() != null) {
						temp.append(addr.getAdminArea()).append(" ");
					}
					if (addr.getCountryName() != null) {
						temp.append(addr.getCountryName()).append(" ");
					}
				} else {//If nothing comes back//unable to find
					temp=new StringBuilder().append(getResources().getString(R.string.unable_to_find));
				}
				myAddress2=temp; // Return Address
			} catch (IOException e) {
				e.printStackTrace();			
				myAddress2=new StringBuilder().append(getResources().getString(R.string.unable_to_find));
			}catch (Exception e){
				e.printStackTrace();
				myAddress2=new StringBuilder().append(getResources().getString(R.string.unable_to_find));
			}		
		}
	}	
	@SuppressLint("Override")
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		//Do nothing method		
	}
	class ReverseGeocoding extends AsyncTask<Double, Void, Void> {//ReverseGeocoding class
		@Override
		protected Void doInBackground(Double... params) {
			Geocoder geocode = new Geocoder(MainPage.this);
			double lat = params[0];
			double lon = params[1];
			StringBuilder temp = new StringBuilder();
			List<Address> address;
			if(Locale.getDefault().getLanguage().equals("ko")){
				try {
					address = geocode.getFromLocation(lat, lon, 1);
					if (address != null && address.size() != 0) {
						Address addr = address.get(0);
						if (addr.getCountryName() != null) {//check all address lines cascade
							temp.append(addr.getCountryName()).append(" ");
						}
						if (addr.getAdminArea() != null) {//check all address lines
							temp.append(addr.getAdminArea()).append(" ");
						}
						if (addr.getLocality() != null) {//check all address lines
							temp.append(addr.getLocality()).append(" ");
						}
						if (addr.getSubLocality() != null) {//check all address lines
							temp.append(addr.getSubLocality()).append(" ");
						}
						if (addr.getThoroughfare() != null) {//check all address lines
							temp.append(addr.getThoroughfare()).append(" ");
						}
						if (addr.getFeatureName() != null) {//check all address lines
							temp.append(addr.getFeatureName()).append(" ");
						}
					} else {//If there is no address
						temp=new StringBuilder().append(getResources().getString(R.string.unable_to_find));
					}
					// Only reached when the lookup did not throw. After an exception, myAddress
					// keeps its earlier value, which is null if no lookup has ever succeeded.
					myAddress = temp;//myAddress=temp, copy temp to myAddress 
				} catch (IOException e) {
					e.printStackTrace();
				}	catch (Exception e){
					e.printStackTrace();
				}
			}else{
				try{//reverse geocoding
					address = geocode.getFromLocation(lat, lon, 1);
					if(address!=null&&address.size()!=0){
						Address addr = address.get(0);
						if(addr.getFeatureName()!=null){//add features if they exist
							temp.append(addr.getFeatureName()).append(" ");//Append StringBuilder
						}
						if(addr.getThoroughfare()!=null){//add features if they exist
							temp.append(addr.getThoroughfare()).append(" ");//Append StringBuilder
						}
						if(addr.getSubLocality()!=null){//add features if they exist
							temp.append(addr.getSubLocality()).append(" ");//Append StringBuilder
						}
						if(addr.getLocality()!=null){//add features if they exist
							temp.append(addr.getLocality()).append(" ");//Append StringBuilder
						}
						if(addr.getAdminArea()!=null){//add features if they exist
							temp.append(addr.getAdminArea()).append(" ");//Append StringBuilder
						}
						if(addr.getCountryName()!=null){//add features if they exist
							temp.append(addr.getCountryName()).append(" ");//Append StringBuilder
						}
					}else{//If nothing comes back//unable to find
						temp=new StringBuilder().append(getResources().getString(R.string.unable_to_find));
					}
					myAddress=temp;//myAddress = temp, address copy 
				}catch(IOException e){
					e.printStackTrace();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			// The first lookup that finishes while the waiting dialog is up ends it. Clearing the
			// flag first makes sure later fixes do not dismiss it again. Copying into the temp
			// fields makes sharing and the info window use this location until the user picks
			// another point; the dismiss comes last, so its listener reads the copies.
			if(isWaitingDialogOn&&myAddress!=null){
				isWaitingDialogOn=false;
				myAddressTemp=myAddress;
				latitudeTemp=latitude;
				longitudeTemp=longitude;
				myLocCodTemp=myLocCod;
				waitingDialog.dismiss();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {//If myAddress is null, it means that something went wrong.
			super.onPostExecute(result);
			if(myAddress==null){
				Toast.makeText(MainPage.this, getResources().getString(R.string.net_prob), Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Up to five matches are requested, but only the first is used. Returns null on IOException or
	 * when nothing matches.
	 */
	private LatLng geocoding(String name ){//Get address and returns LatLng codes
		Geocoder geocode = new Geocoder(this);
		List<Address> address = null;
		try {
			address = geocode.getFromLocationName(name, 5);//get address from location name
		} catch (IOException e) {
			e.printStackTrace();
		}
		LatLng temp = null;
		if(address!=null&&address.size()!=0){//If there are addresses found
			double geoLatitude = address.get(0).getLatitude();
			double geoLongitude = address.get(0).getLongitude();
			temp = new LatLng(geoLatitude, geoLongitude);
		}
		return temp;
	}
	@SuppressLint("NewApi")
	private void setInfoWindowListener(){//InfoWindow on onclick
		map.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				new AlertDialog.Builder(MainPage.this)
				.setTitle(getResources().getString(R.string.send_loc_title))//alert dialog
				.setMessage(getResources().getString(R.string.send_loc)+"\n"+myAddressTemp)
				.setPositiveButton(getResources().getString(R.string.send), new DialogInterface.OnClickListener() {//send click
					public void onClick(DialogInterface dialog, int which) {
					    url = "https://maps.google.com/maps?q="+myLocCodTemp.latitude+","+myLocCodTemp.longitude;//url
						msg=getResources().getString(R.string.msg_txt_head)+"\n"+myAddressTemp+"\n"+getResources().getString(R.string.msg_txt_tail)+"\n"+url;//message declaration
						Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);//intent for send
						sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
						sendIntent.setType("text/plain");
						startActivity(sendIntent);
					}
				}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {//dismiss dialog cancel
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
			}
		});

	}
	/**
	 * The snapshot arrives asynchronously, so path is assigned only inside the callback.
	 * sendScreenshot reads path 1500 ms later, so the file must be written by then, or the path
	 * from an earlier capture is sent.
	 */
	public void screenshot() {//Capture the map and save it to a file
		SnapshotReadyCallback callback = new SnapshotReadyCallback() {
			String sdcard;
			@Override
			public void onSnapshotReady(Bitmap snapshot) {
				sdcard = Environment.getExternalStorageState();//file
				file = null;
				if (sdcard.equals(Environment.MEDIA_MOUNTED)) {//If SD available
					try {
						file = Environment.getExternalStorageDirectory();//Find a old folder or make a new
						String subFolder = file.getAbsolutePath()+"/LocationScreenshots";
						// The name carries the current time in milliseconds, so each capture gets
						// a new file in LocationScreenshots.
						path = file.getAbsolutePath()+"/LocationScreenshots/" + "myLocation" + System.currentTimeMillis()+".jpg";
						file = new File(subFolder);
						if(!file.exists())
							file.mkdirs();
						FileOutputStream out = new FileOutputStream(path);
						// JPEG at quality 90. On an error, path still holds the name just built.
						snapshot.compress(Bitmap.CompressFormat.JPEG, 90, out);
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		};
		map.snapshot(callback);	
	}
	private void sendScreenshot(){//Send screenshot
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {//camera effects
			@Override
			public void run() {
				Toast.makeText(MainPage.this, getResources().getString(R.string.screenshot), Toast.LENGTH_SHORT).show();
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));//send screenshot path			
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("image/jpg");
				send.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
				startActivity(Intent.createChooser(send, "Send Image"));//start intent for sending picture
			}
		}, 1500);
	}
	private void screenshotEffect(){
		final FrameLayout flash = (FrameLayout) findViewById(R.id.screenshotEffect);//screenshot animation	
		flash.setVisibility(View.VISIBLE);//based on xml id
		// The overlay fades from opaque to clear over one second and is hidden when the fade ends.
		Animation fade = new AlphaAnimation(1, 0);//one to zero transparent translation
		fade.setDuration(1000);//time
		fade.setAnimationListener(new AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {
			}//on start
			@Override public void onAnimationRepeat(Animation animation) {
			}//on repeat
			@Override public void onAnimationEnd(Animation animation) {flash.setVisibility(View.GONE);
			}//on end
		});
		flash.startAnimation(fade);
	}	

	@Override
	public void onBackPressed() {//Double back press
		mHandler = new Handler();
		// A second press within 1900 ms of the first ends the process. After that delay, count
		// goes back to 0.
		if(count>0)//second back press will exit
		{
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}else{//back press exit
			Toast.makeText(MainPage.this, getResources().getString(R.string.exit_txt), Toast.LENGTH_SHORT).show();
			count++;
			mHandler.postDelayed(new Runnable() {
				public void run() {
					count=0;
				}
			}, 1900);
		}
	}

	@Override
	protected void onDestroy() {//Kills the process when the activity is destroyed
		// The process is ended before the superclass call, so nothing placed after that call runs.
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}
}
