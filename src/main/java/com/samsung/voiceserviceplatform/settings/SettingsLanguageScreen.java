/*
 * Shows a pickable list of languages and returns the chosen ISO code to the caller under the extra
 * "newsvl". The name and ISO arrays are loaded as a matched pair from resources, depending on the
 * sandbox setting and ENABLE_ES_US. The current code arrives in the "svoiceLanguage" extra and is
 * held in svoicelanguage, which CustomAdapter reads to mark the selected row. A tap stores the new
 * code, sets the result and finishes.
 */
package com.samsung.voiceserviceplatform.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;

public class SettingsLanguageScreen extends Activity implements AdapterView.OnItemClickListener
{
    private CustomAdapter arrayAdapter = null;
    private ListView listview = null;
    /**
     * Parallel to languageIsos: the name at a position is shown for the ISO code at the same
     * position, so both arrays must have the same length.
     */
    String[] languageNames ;
    String[] languageIsos ;
    int      numberOfLanguages;
    private String svoicelanguage = null;
	Intent data = new Intent();
    /**
     * Static flag that selects the qa_3 arrays. The sandbox server check takes precedence over it.
     */
    public static boolean ENABLE_ES_US = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {	
        
        super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings_language_screen);
       
        if(SVFSettings.getInstance().isSandboxServer()){
        	languageNames = this.getResources().getStringArray(R.array.languages_names_sandbox);
            languageIsos = this.getResources().getStringArray(R.array.languages_iso_sandbox);
        }else if(ENABLE_ES_US){
        	languageNames = this.getResources().getStringArray(R.array.languages_names_qa_3);
        	languageIsos = this.getResources().getStringArray(R.array.languages_iso_qa_3);
        }else{
        	languageNames = this.getResources().getStringArray(R.array.languages_names);
        	languageIsos = this.getResources().getStringArray(R.array.languages_iso);
        }
        numberOfLanguages = languageNames.length;
        
        // The launching intent must carry an extras bundle. A missing "svoiceLanguage" key falls
        // back to en_US.
        svoicelanguage = getIntent().getExtras().getString("svoiceLanguage");
   
        if (svoicelanguage == null)
        {
            svoicelanguage = "en_US";
        }
       
        // The result is set before any pick, so leaving with Back still returns RESULT_OK with the
        // language that came in.
        data.putExtra("newsvl", svoicelanguage);
        setResult(RESULT_OK, data);
        arrayAdapter = new CustomAdapter(this);
        
        listview = (ListView) findViewById(R.id.listview1);
        listview.setAdapter(arrayAdapter);
        listview.setItemsCanFocus(false);
        listview.setPadding(0,0,0,0);
        
        ActionBar titlebar = getActionBar();
        titlebar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP |
        		ActionBar.DISPLAY_SHOW_TITLE);
        	
        setTitle(getString(R.string.settings_language_dialogtitle));

        listview.setOnItemClickListener(this);    
    }

    @Override
	public void onResume(){
		super.onResume();
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
        CustomAdapter caa = new CustomAdapter(this);	
        caa = (CustomAdapter)listview.getAdapter();

        
        // Storing the tapped ISO code makes CustomAdapter mark that row as selected.
        svoicelanguage = languageIsos[position];
         
        caa.notifyDataSetChanged();
		

        // Overwrites the earlier result extra with the chosen code before closing.
        data.putExtra("newsvl", languageIsos[position]);
        setResult(RESULT_OK, data);

	    finish();        

	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
           
            case android.R.id.home:
            {
               finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Displays languageNames and marks the row whose ISO code equals svoicelanguage.
     */
    class CustomAdapter extends ArrayAdapter<String>
    {

        Activity context;
        CustomAdapter(Activity context)
        {
            super(context, R.layout.widget_language_list_view, languageNames);
            this.context=context;
        }

        @Override
        public View getView(int position, View convertView,ViewGroup parent)
        {
            // A fresh row is inflated on every call, so each row's selected state is recomputed
            // from svoicelanguage.
            View row=null;
            LayoutInflater inflater=context.getLayoutInflater();
            row=inflater.inflate(R.layout.widget_language_list_view,null);
            TextView label = (TextView)row.findViewById(R.id.label);
            ImageView icon=(ImageView)row.findViewById(R.id.icon);
            label.setText(languageNames[position]);
            String fromSettable = languageIsos[position];
            // For example, if svoicelanguage is en_US, only the row whose languageIsos entry is
            // en_US gets a selected icon and the "checked" description.
            if (svoicelanguage != null && svoicelanguage.equals(fromSettable))
            {
                // Only icon selection.
                icon.setSelected(true);
                label.setContentDescription(languageNames[position] + " checked");
            }
            else
            {
                icon.setSelected(false);
                label.setContentDescription(languageNames[position] + " not checked");
            }
            icon.setImageResource(R.drawable.language_on_drawable_image);    
            return(row);
        }
    }

}
