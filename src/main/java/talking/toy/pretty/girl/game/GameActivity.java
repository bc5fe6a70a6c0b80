/*
 * Shows a full-screen gallery of eight drawables with reflections, plus an ads helper driven by
 * this activity's lifecycle. A click decodes the chosen drawable into a Bitmap and stores it on
 * the shared ApplicationBitmap. It then opens TransfActivity with the drawable's resource id as
 * the "PIC" extra, using a fade transition.
 */
package talking.toy.pretty.girl.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import java.lang.reflect.Field;

import talking.toy.pretty.girl.ApplicationBitmap;
import talking.toy.pretty.girl.R;
import talking.toy.pretty.girl.main.AdsHelperNew;

public class GameActivity extends Activity
implements AdapterView.OnItemClickListener {
	ImageAdapter adapter;
	Integer[] images;
	ApplicationBitmap application;
	private AdsHelperNew adsView;

    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gallery_layout);
		try {
			// The flag is looked up by reflection, so the code still runs where the field does not
			// exist. Both lookup failures are ignored, and the window is simply left without the
			// flag.
			Field flag = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY");
            getWindow().addFlags(flag.getInt(null));
			
		} catch (NoSuchFieldException e) {

		} catch (IllegalAccessException e) {

		}
        adsView = new AdsHelperNew(this);
       
        // The order of this array defines which id maps to which drawable in onItemClick.
        images = new Integer[] { R.drawable.image1, R.drawable.image2, R.drawable.image3, R.drawable.image4, R.drawable.image5, R.drawable.image6, R.drawable.image7, R.drawable.image8};
       
        adapter =new ImageAdapter(GameActivity.this, images); 

                
        // calling bitmap to create reflections
        adapter.createReflectedImages ();
        
        GalleryFlow galleryFlow = findViewById(R.id.pic_gallery);
        galleryFlow.setAdapter(adapter);

        galleryFlow.setOnItemClickListener (this);
        // This cast needs the manifest to declare ApplicationBitmap as the application class;
        // otherwise it throws ClassCastException.
        application = (ApplicationBitmap) getApplicationContext();
        
    }
    /**
     * The three lifecycle overrides forward to the ads helper with a null guard.
     */
    @Override
    protected void onDestroy() {
	    super.onDestroy();
	    if (adsView != null) {
	    	adsView.onDestroy();
	    }
    }
    @Override
    protected void onPause() {
	    super.onPause();
	    if (adsView != null) {
	    	adsView.onPause();
	    }
    }
    @Override
    protected void onResume() {
	    super.onResume();
	    if (adsView != null) {
	    	adsView.onResume();
	    }
    }
	/**
	 * Relies on the adapter's item id, not the position. Each branch for ids 0 to 7 uses
	 * images[id]; for example, id 2 decodes and passes image3.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Resources res = getResources();
		
		
		// Ids of 8 or more are ignored, and a negative id matches no branch, so the click does
		// nothing.
		if (id < images.length) {
			if (id == 0) {
					// The decoded bitmap is full-size and replaces any earlier one held by the
					// application object.
					Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.image1);               
	                application.setmBitmap(bitmap);  
	                
					Intent intent = new Intent(GameActivity.this, TransfActivity.class);
					intent.putExtra("PIC", R.drawable.image1);
					startActivity(intent);
					// Must be called right after startActivity to replace the default transition
					// for this launch.
					overridePendingTransition(R.anim.fade, R.anim.hold);
				}
				if (id == 1) {
					Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.image2);               
	                application.setmBitmap(bitmap);
					Intent intent = new Intent(GameActivity.this, TransfActivity.class);
					intent.putExtra("PIC", R.drawable.image2);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				}
				if (id == 2) {
					Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.image3);               
	                application.setmBitmap(bitmap);  
	                
					Intent intent = new Intent(GameActivity.this, TransfActivity.class);
					intent.putExtra("PIC", R.drawable.image3);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				}
				if (id == 3) {
					Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.image4);               
	                application.setmBitmap(bitmap);
					Intent intent = new Intent(GameActivity.this, TransfActivity.class);
					intent.putExtra("PIC", R.drawable.image4);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				}
				if (id == 4) {
					Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.image5);               
	                application.setmBitmap(bitmap);  
	                
					Intent intent = new Intent(GameActivity.this, TransfActivity.class);
					intent.putExtra("PIC", R.drawable.image5);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				}
				if (id == 5) {
					Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.image6);               
	                application.setmBitmap(bitmap);
					Intent intent = new Intent(GameActivity.this, TransfActivity.class);
					intent.putExtra("PIC", R.drawable.image6);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				}
				if (id == 6) {
					Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.image7);               
	                application.setmBitmap(bitmap);  
	                
					Intent intent = new Intent(GameActivity.this, TransfActivity.class);
					intent.putExtra("PIC", R.drawable.image7);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				}
				if (id == 7) {
					Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.image8);               
	                application.setmBitmap(bitmap);
					Intent intent = new Intent(GameActivity.this, TransfActivity.class);
					intent.putExtra("PIC", R.drawable.image8);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				}
		}
	}
}
