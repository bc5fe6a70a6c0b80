/*
 * Builds a spinner adapter that lists the entries of the levelArray string resource.
 */
package talking.toy.pretty.girl.puzzle;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import talking.toy.pretty.girl.R;

public class MainImpl {
	
	 public ArrayAdapter<String> getLevelAdapter(Context context){  
	        // Entries go into an ArrayList because an ArrayAdapter built on it can later add or
	        // remove items, which one backed by a plain array cannot.
	        List<String> list = new ArrayList<String>();   
	                               
	        String[] level=context.getResources().getStringArray(R.array.levelArray);
	        for (String string : level) {
	        	list.add(string);
			}
	                          
	      ArrayAdapter<String> levelAdapter = new ArrayAdapter<String>(context,  
	              android.R.layout.simple_spinner_item, list);  
	        
		levelAdapter  
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
	  
	        return levelAdapter;  
	    }  

}
