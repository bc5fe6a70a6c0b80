/*
 * Shows a picture made by combining an asset image, named by the launching intent, with a
 * background asset. It then lets the user share it, pass it to the puzzle screen, or close.
 * onCreate fills bitmap, and every button path reads it. Sharing tries the media store before
 * ccsSaveShare, and each button finishes this activity.
 */
package talking.toy.pretty.girl.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import talking.toy.pretty.girl.ApplicationBitmap;
import talking.toy.pretty.girl.R;
import talking.toy.pretty.girl.puzzle.PuzzleActivity;
import talking.toy.pretty.girl.utils.PictureCombining;

public class PopActivity extends Activity implements View.OnClickListener{
   
	ApplicationBitmap applicationBitmap;
	ImageView   image;  
	ImageView shareButton,saveButton,closeButton;
	Bitmap bitmap;
	Bitmap  bitmapBg;
	String fileName;
	TextView text;
	private String appName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture);
		// Built in code and never added to the layout; it only carries the styled caption that
		// sharing sends as EXTRA_TEXT.
		text= new TextView(this);
		
		String url = "https://play.google.com/store/apps/details?id=com.example.talkingapps";
		
		SpannableString sp=new SpannableString(getResources().getString(R.string.app_name)+"-"+"More Talking App for android.");  
		appName=getResources().getString(R.string.app_name);
		
        // Characters from offset 23 to the end get both the link span and the italic span.
        sp.setSpan(new URLSpan(url), 23, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        sp.setSpan(new StyleSpan(Typeface.ITALIC), 23, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //Italic font
        
        text.setText(sp);
        
        text.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Asset path from the "bmpValue" extra; it is decoded here and later handed to the puzzle
		// screen unchanged.
		fileName=getIntent().getStringExtra("bmpValue");
		bitmap= getImage(fileName);
		bitmapBg=getImage("drawable/bg.jpg");
		PictureCombining picture = new PictureCombining(this);
		bitmap = picture.pictureCombining(bitmapBg,bitmap);
		
		image = findViewById(R.id.image);		
		image.setImageBitmap(bitmap);
	
		shareButton = findViewById(R.id.shareto);
		shareButton.setOnClickListener(this);
		
		saveButton = findViewById(R.id.saveto);
		saveButton.setOnClickListener(this);
		
		closeButton = findViewById(R.id.closeto);
		closeButton.setOnClickListener(this);
		
		applicationBitmap=(ApplicationBitmap)getApplicationContext();
	}
	
	
	
	/**
	 * Opens the path under the app's assets and decodes it, returning null on any exception such
	 * as a missing asset; the stream is closed in every case and close errors are ignored.
	 */
	private Bitmap getImage(String fileName){
        BufferedInputStream in = null;
        try{
            in = new BufferedInputStream(getAssets().open(fileName));
            return BitmapFactory.decodeStream(in);
        } catch(Exception e){
            e.printStackTrace();
        }
        finally {
            if (in!=null) {
                try{
                    in.close();
                } catch (Exception e){}
            }
        }
        return null;
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareto:	
			String imageUri=	MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
			Uri uriToImage=null;			
			if(imageUri==null){
				// media store insert failed, fall back to a file on external storage
				uriToImage=ccsSaveShare();
			}else{
			 uriToImage = Uri.parse(imageUri);
			}
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, 
					getResources().getString(R.string.app_name)+"  Picture");
			shareIntent.putExtra(Intent.EXTRA_TEXT, text.getText());
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
			// The chooser is titled with the activity title; finish follows at once, so this
			// screen is not shown again after sharing.
			startActivity(Intent.createChooser(shareIntent, getTitle()));
			finish();
			break;
		case R.id.saveto:
			// The intent carries no extras, so the combined bitmap and asset path travel through
			// the shared application object and are set before the activity starts.
			applicationBitmap.setmBitmap(bitmap);
			applicationBitmap.setFileName(fileName);
			Intent mIntent=new Intent(this,PuzzleActivity.class);			
			startActivity(mIntent);
			finish();
			break;
		case R.id.closeto:		
			finish();
			break;
		}
	}
	
	   public Uri ccsSaveShare()  {
		     // The name is the app name plus a random number, such as the name followed by 57 and
		     // ".png"; null is returned when the file cannot be written.
		     File f=new File("mnt/sdcard/"+appName+new Random().nextInt(Integer.MAX_VALUE)+".png");		    
		      try {
				f.createNewFile();
			} catch (IOException e1) {				
			}
	   	  FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {				
				e.printStackTrace();
				return null;
			}
	   	// PNG is lossless, so the quality value 100 does not change the output.
	   	bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			try {
				fOut.flush();
			} catch (IOException e) {				
				e.printStackTrace();
			}
			try {
				fOut.close();
			} catch (IOException e) {				
				e.printStackTrace();
			}
			Uri data = Uri.parse("file:///"+ f.toString() );
		   // Asks the media scanner to index the new file.
		   sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data ) );
		   return data;
	      
	     }

}
