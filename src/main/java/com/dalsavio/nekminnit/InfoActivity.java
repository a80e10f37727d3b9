/*
 * Sets up the info screen: it applies one custom font from the assets to three text views and four
 * buttons, then gives each button a click listener that opens a link read from a string resource
 * with an ACTION_VIEW intent. When no installed app can handle a link, a short toast shows that
 * link's matching problem message instead, so the screen stays open. The four listeners share only
 * the font setup.
 */
package com.dalsavio.nekminnit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class InfoActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);       
        // Loaded once and reused for every view below; onCreate fails with an exception if the
        // asset is missing.
        Typeface font = Typeface.createFromAsset(getAssets(), "custom_font.ttf");
        TextView tv = (TextView) findViewById(R.id.infoAppHeader);
        tv.setTypeface(font);
        // The same TextView variable is reassigned on purpose, so each view must exist in the info
        // layout or the setTypeface call throws.
        tv = (TextView) findViewById(R.id.infoLevi);
        tv.setTypeface(font); 
        tv = (TextView) findViewById(R.id.infoDeveloperText);
        tv.setTypeface(font);   
        Button btn = (Button) findViewById(R.id.btnYoutube);
        btn.setTypeface(font);   
        
        btn.setOnClickListener(new Button.OnClickListener()
        {
        	public void onClick(View v)
        	{
        		try 
        		{
        			// The link is read from resources on each click, not stored, so changing the
        			// string resource changes the target with no code change.
        			startActivity(new Intent(
        					Intent.ACTION_VIEW, 
        					Uri.parse(getString(R.string.infoYouTubeURL))));	        			      			
        		}
        		catch (ActivityNotFoundException e)
        		{
        			Toast.makeText(
        					InfoActivity.this, 
        					getString(R.string.infoProblemLoadingYouTube), 
        					Toast.LENGTH_SHORT).show();
        		}         			
        	}
        });
        
        
        // Reassigning btn is harmless because the listeners never read btn; each one only uses its
        // own resource strings.
        btn = (Button) findViewById(R.id.btnWebsite);
        btn.setTypeface(font);        
        btn.setOnClickListener(new Button.OnClickListener()
        {
        	public void onClick(View v)
        	{
        		try 
        		{
        			startActivity(new Intent(
        					Intent.ACTION_VIEW, 
        					Uri.parse(getString(R.string.infoWebsiteURL))));	        			      			
        		}
        		catch (ActivityNotFoundException e)
        		{
        			Toast.makeText(
        					InfoActivity.this, 
        					getString(R.string.infoProblemLoadingWebsite), 
        					Toast.LENGTH_SHORT).show();
        		}         			
        	}
        });
        
        btn = (Button) findViewById(R.id.btnTwitter);
        btn.setTypeface(font); 
        
        btn.setOnClickListener(new Button.OnClickListener()
        {
        	public void onClick(View v)
        	{
        		try 
        		{
        			startActivity(new Intent(
        					Intent.ACTION_VIEW, 
        					Uri.parse(getString(R.string.infoTwitterURL))));	        			      			
        		}
        		catch (ActivityNotFoundException e)
        		{
        			Toast.makeText(
        					InfoActivity.this, 
        					getString(R.string.infoProblemLoadingTwitter), 
        					Toast.LENGTH_SHORT).show();
        		}         			
        	}
        });
        
        // Follows the same pattern as the buttons above; a new link button needs its own URL and
        // problem-message strings.
        btn = (Button) findViewById(R.id.btnInstagram);
        btn.setTypeface(font); 
        
        btn.setOnClickListener(new Button.OnClickListener()
        {
        	public void onClick(View v)
        	{
        		try 
        		{
        			startActivity(new Intent(
        					Intent.ACTION_VIEW, 
        					Uri.parse(getString(R.string.infoInstagramURL))));	        			      			
        		}
        		catch (ActivityNotFoundException e)
        		{
        			Toast.makeText(
        					InfoActivity.this, 
        					getString(R.string.infoProblemLoadingInstagram), 
        					Toast.LENGTH_SHORT).show();
        		}         			
        	}
        });
        
    }
}
