/*
 * Plays an animated intro: a block of random capital letters is typed onto a TextView one
 * character at a time. It is then replaced, character by character, with the fixed text in
 * deciphertext, and the Machine activity opens afterwards. onCreate fills ciphertext and starts a
 * PresentacionThread, whose run posts one CipherRunnable and then one DecipherRunnable per
 * character on a Handler, each delayed 20 ms more than the last. The shared next flag decides
 * whether the thread may open Machine when its wait ends. onStop, onDestroy and any key event
 * clear that flag and drop the pending callbacks through removeHandler.
 */
package com.Dorlalor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import java.util.Date;
import java.util.Random;

public class Presentacion extends Activity 
{
	   /***********************
	    *    Attributtes 	  *
	    ***********************/  
	   private static final char[] deciphertext = {' ',' ',' ','E','n','i','g','m','a',' ','N','D','S',' ','v','.',' ','1','.','2',' ',' ',' ','\n',
		' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ','\n',
		' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ','\n',
		' ',' ',' ',' ',' ','R','.',' ','T','.',' ','B','O','L','A','N','D',' ',' ',' ',' ',' ',' ','\n',
		' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ','\n',
		' ',' ',' ',' ',' ','L','.',' ','M','.',' ','F','E','R','R','A','T',' ',' ',' ',' ',' ',' ','\n',
		' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ','\n',
		' ',' ',' ',' ',' ','P','.',' ','S','.',' ','V','I','L','M','O','R','E',' ',' ',' ',' ',' ','\n',
		' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ','\n',
		' ',' ',' ',' ',' ',' ',' ','D','.',' ','K','O','R','E','N',' ',' ',' ',' ',' ',' ',' ',' '};
	   
	   /**
	    * 239 characters: nine lines of 23 characters plus a newline, then a last line of 23 with
	    * no newline. gen_text_presentacion writes exactly this many, so the two texts line up
	    * character for character.
	    */
	   private static final int TAM_TEXTPRESENT = 
		   deciphertext.length;
	   
	   private char[] ciphertext = null;
	   
	   private TextView _text = null;
	   
	   /**
	    * True until the screen is left or a key is pressed; run opens Machine only while it is
	    * still true.
	    */
	   private Boolean next = null;
	   
	   private PresentacionThread _thread = null;
	   
	   /***********************
	    *      Methods        *
	    ***********************/
      @Override
      public void onCreate(Bundle savedInstanceState) 
      {
    	  super.onCreate(savedInstanceState);
    	  
    	  requestWindowFeature(Window.FEATURE_NO_TITLE);
    	  setContentView(R.layout.main);
       
    	  _text = (TextView)findViewById(R.id.text_present);
    	  
    	  ciphertext = new char[TAM_TEXTPRESENT];
    	  
    	  // Must run before the thread starts, because the first CipherRunnable reads ciphertext
    	  // 20 ms after it is posted.
    	  gen_text_presentacion();
    	  
    	  next = new Boolean(true);
    	  
    	  // Built here on the UI thread, so the Handler it creates is bound to the main looper and
    	  // every posted runnable updates the TextView on the UI thread.
    	  _thread = new PresentacionThread();
    	  
    	  _thread.start();
      }
      
      private void gen_text_presentacion()
      {
    	  Random rnd = new Random(); rnd.setSeed((new Date()).getTime());

    	  int iter = 0;
		  int j, i;
    	  // Nine lines of four five-letter groups, each group followed by a space and the fourth
    	  // by a newline: 9 × 4 × 6 = 216 characters, matching the first nine lines of
    	  // deciphertext.
    	  for (j = 0; j < 9; j++)
    	  {
    		  for (i = 0; i < 4; i++)
    		  {
    			  for (int k = 0; k < 5; k++, iter++)
    			  {
    				  // nextInt(26) gives 0..25, so adding 65 yields 'A'..'Z'.
    				  ciphertext[iter] = (char)(rnd.nextInt(26) + 65);
    			  }
    			  
    			  if (i == 3) ciphertext[iter++] = '\n';
    			  else ciphertext[iter++] = ' ';
    		  }
    	  }
    	  
    	  // The last line has three groups each followed by a space, then a final group with none:
    	  // 3 × 6 + 5 = 23, which brings iter to 239, the array's length.
    	  for (i = 0; i < 3; i++)
    	  {
    		  for (j = 0; j < 5; j++, iter++)
    		  {
    			  ciphertext[iter] = (char)(rnd.nextInt(26) + 65);
    		  }
    		  ciphertext[iter++] = ' ';
    	  }
    	  
    	  for (j = 0; j < 5; j++, iter++){
    		  ciphertext[iter] = (char)(rnd.nextInt(26) + 65);
    	  }
      }
      
      @Override
      protected void onDestroy() {
    	  synchronized(next)
    	  {
    		  next = new Boolean(false);
    	  }
    	  
    	  _thread.removeHandler();
    	  
    	  super.onDestroy();
      }
      
      @Override
      protected void onStop() {
    	  synchronized(next)
    	  {
    		  next = new Boolean(false);
    	  }
    	  
    	  _thread.removeHandler();

    	  finish();
    	  
    	  super.onStop();
      }
      
      /**
       * Any key event skips the intro, and the event is still passed on afterwards.
       */
      @Override
      public boolean dispatchKeyEvent(KeyEvent event) {
    	  synchronized(next)
    	  {
    		  next = new Boolean(false);
    	  }
    	  
    	  _thread.removeHandler();
    	  
    	  finish();
    	  
    	  return super.dispatchKeyEvent(event);
      }
      
       /***********************
        * Secondary Classes   *
        ***********************/
      public class PresentacionThread extends Thread 
      {
    	  private Handler mHandler = null;
    	  private CipherRunnable[]   mCipherRunnables = null;
    	  private DecipherRunnable[] mDecipherRunnables = null;

    	public PresentacionThread() 
    	{
    		 super();
  		 
    		 mHandler = new Handler();	
    		 
    		 mCipherRunnables = 
    			 new CipherRunnable[TAM_TEXTPRESENT];
    		 
    		 mDecipherRunnables = 
    			 new DecipherRunnable[TAM_TEXTPRESENT];
    		 
    		 // Index i is the number of characters to show, so runnable j shows j + 1 characters
    		 // and the last one shows the whole text.
    		 for (int i = 1; i <= TAM_TEXTPRESENT; i++)
    		 {
    			 mCipherRunnables[i-1] = new CipherRunnable(i);
    			 mDecipherRunnables[i-1] = new DecipherRunnable(i);
    		 }
    	}
    	
        // Schedules the typing of the random text and then its reveal,
        // waits for both to end and opens the machine
        public void run() {
      	  final int DT = 20;
      	  int i = 1;
      	  
      	  try 
      	  {
      		  synchronized(_text)
      		  {
      			  i = 1;
      			  // Cipher steps get delays of 20..4780 ms (i = 1..239) and reveal steps continue
      			  // at 4800..9560 ms, so the reveal starts only once the random text is complete.
      			  for (int j = 0; j < TAM_TEXTPRESENT; j++, i++)
      		      {
      				  mHandler.postDelayed(mCipherRunnables[j], i*DT);
      		      }
      			  
      			  for (int j = 0; j < TAM_TEXTPRESENT; j++, i++)
      		      {
      				  mHandler.postDelayed(mDecipherRunnables[j], i*DT);
      		      }
      		  }
      	  }
      	  finally 
      	  {
      		  try 
      		  {
      			  // On loop exit i is 479, so the thread sleeps 479 × 20 + 2000 = 11580 ms, about
      			  // two seconds past the last reveal step.
      			  sleep(i*DT + 2000);
      	          	  		
      			  synchronized(next)
              	  {
          			  if (next)
          			  {
                          startActivity(new Intent(Presentacion.this,
                        		  				   Machine.class));
          			  }
              	  }

                  finish();
  	  		} 
  	  		catch(InterruptedException ex) 
  	  		{ 
         		ex.printStackTrace(); 
  	  		}
      	  }
        }
        
        /**
         * Removes each still-queued step so a closed screen stops receiving text updates.
         */
        public void removeHandler()
        {
			  for (int j = 0; j < TAM_TEXTPRESENT; j++)
			  {
				  mHandler.
				  	removeCallbacks(mCipherRunnables[j]);
				  mHandler.
				  	removeCallbacks(mDecipherRunnables[j]);
			  }
        }
        
        public class CipherRunnable implements Runnable
        {
      	  private int _index = 0;
      	  
      	  public CipherRunnable(final int index)
      	  {
      		  _index = index;
      	  }
      	  
      	  public void run() 
      	  {
      		  String buffer = "";
      		  int i;
      		  for (i = 0; i < _index; i++)
      			  buffer += ciphertext[i];
      		  
      		  _text.setText(buffer);
      	  }
        }
        
        public class DecipherRunnable implements Runnable
        {
      	  private int _index = 0;
      	  
      	  public DecipherRunnable(final int index)
      	  {
      		  _index = index;
      	  }
      	  
      	  public void run() 
      	  {
      		  String buffer = "";
      		  int i;
      		  // The first _index characters come from the fixed text and the rest stay random, so
      		  // each step reveals one more character in place.
      		  for (i = 0; i < _index; i++)
      			  buffer += deciphertext[i];
      		  for (; i < TAM_TEXTPRESENT; i++)
      			  buffer += ciphertext[i];
      		  
      		  _text.setText(buffer);
      	  }
        }
      }
      
}
