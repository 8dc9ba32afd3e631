/*
 * Lists animal shelters for a chosen region and shows the address of a tapped shelter in a dialog.
 * The spinner is filled from the sehirler array and starts at the position saved under "ctype" in
 * default SharedPreferences; each selection calls PrepAdapter, which puts that region's name array
 * into the ListView and sets the row click handler. A row click calls preDialog with the region
 * position kept in holdcityType, which picks the matching entry from that region's address array.
 * Each name array and its address array are used as a parallel pair, so they must have the same
 * length and order.
 */
package com.wm.savemypets;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.wm.savemypets.lazylist.Utils;

public class AnimalShelter extends FragmentActivity {

    ListView lvShelter;
    Spinner spinnerShelter;
    /**
     * Static and reassigned in every onCreate; this class only reads "ctype" from it.
     */
    public static SharedPreferences preferences;
    /**
     * cityType is the stored starting region; holdcityType is the region currently shown, later
     * used to choose the address array and the dialog title.
     */
    int cityType, holdcityType;
    String[] shelteravrupa,shelteranadolu,shelterizmir,shelterankara;
    String[] shelteravrupaAdress,shelteranadoluAdress,shelterizmirAdress,shelterankaraAdress;
    ArrayAdapter<String> adapter;
    Dialog DialogDetail;
    /**
     * Spinner entries; position 0 clears the list and positions 1 to 4 map to the four region
     * arrays in PrepAdapter and preDialog.
     */
    String[] sehirler;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animal_shelter);

        spinnerShelter = (Spinner)findViewById(R.id.spinnerShelter);

        // set header
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.color.headercolor));
        View customNav = LayoutInflater.from(this).inflate(R.layout.custom_actionbar_second, null);
        getActionBar().setCustomView(customNav);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        TextView txtHeader = (TextView) customNav.findViewById(R.id.txtHeader);
        Utils.TextStyle(getApplicationContext(), txtHeader);
        sehirler = getResources().getStringArray(R.array.sehirler);
        txtHeader.setText(getResources().getString(R.string.txtHeaderShelter));
        
        RelativeLayout mrl = (RelativeLayout) customNav.findViewById(R.id.mback);
        mrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	finish();
            } });

        // initialize Listview
        lvShelter = (ListView)findViewById(R.id.lvShelter);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // get shelter name arrays per region
        shelteravrupa = getResources().getStringArray(R.array.shelteravrupa);
        shelteranadolu = getResources().getStringArray(R.array.shelteranadolu);
        shelterankara = getResources().getStringArray(R.array.shelterankara);
        shelterizmir = getResources().getStringArray(R.array.shelterizmir);

        shelteravrupaAdress = getResources().getStringArray(R.array.shelteravrupaAdress);
        shelteranadoluAdress = getResources().getStringArray(R.array.shelteranadoluAdress);
        shelterankaraAdress = getResources().getStringArray(R.array.shelterankaraAdress);
        shelterizmirAdress = getResources().getStringArray(R.array.shelterizmirAdress);

        //initialize spinner adapter for spinnerShelter
        ArrayAdapter<String> mmAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, sehirler){
            public View getView(int position, View convertView, ViewGroup parent){
                View v =super.getView(position, convertView, parent);
                Utils.TextStyle(getApplicationContext(), (TextView) v);
                return v;
            }

            public View getDropDownView(int position, View convertView,ViewGroup parent) {
                View v =super.getDropDownView(position, convertView,parent);
                Utils.TextStyle(getApplicationContext(), (TextView) v);
                return v;
            }
        };

        spinnerShelter.setAdapter(mmAdapter);
        //retrieve user setting for spinnerShelter
        cityType = preferences.getInt("ctype", -1);
        spinnerShelter.setSelection(cityType);

        spinnerShelter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Remember the chosen position before rebuilding the list, since the row click
                // handler reads it later.
                holdcityType = i;
                PrepAdapter(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // With nothing selected, fall back to the stored region and show that list.
                PrepAdapter(cityType);
                holdcityType = cityType;
            }
        });
    }

    /**
     * Builds the list adapter for a spinner position: 1 uses shelteravrupa, 2 shelteranadolu, 3
     * shelterankara, 4 shelterizmir, and 0 sets the adapter to null so the list goes empty. For
     * -1, or any other value, the switch is skipped and the previous adapter is set again. For
     * example, PrepAdapter(3) shows the shelterankara names styled by Utils.TextStyle.
     */
    public void PrepAdapter(int type){
        if(type != -1){
            switch (type){
                case 0:
                    adapter = null;
                    break;
                case 1:
                    adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.shelter_list_item, shelteravrupa){
                        public View getView(int position, View convertView, ViewGroup parent){
                            View v =super.getView(position, convertView, parent);
                            Utils.TextStyle(getApplicationContext(), (TextView) v);
                            return v;
                        }
                    };
                    break;
                case 2:
                    adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.shelter_list_item, shelteranadolu){
                        public View getView(int position, View convertView, ViewGroup parent){
                            View v =super.getView(position, convertView, parent);
                            Utils.TextStyle(getApplicationContext(), (TextView) v);
                            return v;
                        }
                    };
                    break;
                case 3:
                    adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.shelter_list_item, shelterankara){
                        public View getView(int position, View convertView, ViewGroup parent){
                            View v =super.getView(position, convertView, parent);
                            Utils.TextStyle(getApplicationContext(), (TextView) v);
                            return v;
                        }
                    };
                    break;
                case 4:
                    adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.shelter_list_item, shelterizmir){
                        public View getView(int position, View convertView, ViewGroup parent){
                            View v =super.getView(position, convertView, parent);
                            Utils.TextStyle(getApplicationContext(), (TextView) v);
                            return v;
                        }
                    };
                    break;
            }
        }

        lvShelter.setAdapter(adapter);
        // no adapter exists yet when no region has been chosen
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The click listener is replaced on every call; it passes the region held in holdcityType
        // along with the tapped row index.
        lvShelter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View view, int i, long l) {
                preDialog(holdcityType,i);
            }
        });
    }

    @Override
    protected void onResume() {
	    super.onResume();
    }

    /**
     * Looks up the address at selectedPos in the region's address array. For example, holdcityType
     * 2 and row 5 give shelteranadoluAdress[5], shown under the title sehirler[2]. For regions
     * other than 1 to 4, adr stays null.
     */
    private void preDialog(int holdcityType, int selectedPos){

        String adr = null;

        switch (holdcityType){
            case 1:
                adr = shelteravrupaAdress[selectedPos];
                break;
            case 2:
                adr = shelteranadoluAdress[selectedPos];
                break;
            case 3:
                adr = shelterankaraAdress[selectedPos];
                break;
            case 4:
                adr = shelterizmirAdress[selectedPos];
                break;
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AnimalShelter.this);
        // Reads the field rather than the parameter; they match because the only caller passes the
        // field.
        alertDialogBuilder.setTitle(sehirler[this.holdcityType]);

        alertDialogBuilder
                .setMessage(adr)
                .setCancelable(false)

                .setPositiveButton("Tamam",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
}
