/*
 * Keeps a fixed table of nine help topics, indexed by the HELP_ codes and built once by the class
 * initializer. Each topic loads its title, description and icon from resources the first time they
 * are requested with a Context, then caches them. The about and what's-new descriptions are
 * formatted with the app name, version and author. The cells description is built by applying its
 * body as a template to five cell-type topics. How often each topic was shown is stored as an int
 * in a private preferences file, keyed by the topic's label.
 */
package ohm.crossadd.objects;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import ohm.crossadd.R;

public class HelpDescriptor {
	protected static final int TOTAL_HELPS = 9;
	public static final int HELP_INTRO = 0;
	public static final int HELP_DOUBLE = 1;
	public static final int HELP_INVERSE = 2;
	public static final int HELP_INVERSE_DOUBLE = 3;
	public static final int HELP_HIDDEN = 4;
	public static final int HELP_BINARY = 5;
	public static final int HELP_ABOUT = 6;
	public static final int HELP_WHATSNEW = 7;
	public static final int HELP_CELLS = 8;
	
	protected static final String KEY_HELP = "KEY_HELP";

	private static HelpDescriptor helps[];
	
	static {
		initData();
	}

	/**
	 * Every slot uses the icon constructor, so each topic here reports gotIcon as true.
	 */
	private static void initData() {
		helps = new HelpDescriptor[TOTAL_HELPS];

		helps[HELP_INTRO] = new HelpDescriptor(
				HELP_INTRO, R.string.hlp_intro_title, R.string.hlp_intro_body, R.drawable.icon
		);
		helps[HELP_INVERSE] = new HelpDescriptor(
				HELP_INVERSE, R.string.hlp_inverse_title, R.string.hlp_inverse_body, R.drawable.btu_inverse
		);
		helps[HELP_DOUBLE] = new HelpDescriptor(
				HELP_DOUBLE, R.string.hlp_double_title, R.string.hlp_double_body, R.drawable.btu_double
		);
		helps[HELP_INVERSE_DOUBLE] = new HelpDescriptor(
				HELP_INVERSE_DOUBLE, R.string.hlp_inverse_double_title, R.string.hlp_inverse_double_body, R.drawable.btu_inverse_double
		);
		helps[HELP_BINARY] = new HelpDescriptor(
				HELP_BINARY, R.string.hlp_binary_title, R.string.hlp_binary_body, R.drawable.btu_binary
		);
		helps[HELP_HIDDEN] = new HelpDescriptor(
				HELP_HIDDEN, R.string.hlp_hidden_title, R.string.hlp_hidden_body, R.drawable.btu_hidden
		);
		helps[HELP_ABOUT] = new HelpDescriptor(
				HELP_ABOUT, R.string.hlp_about_title, R.string.hlp_about_body, R.drawable.icon 
		);
		helps[HELP_WHATSNEW] = new HelpDescriptor(
				HELP_WHATSNEW, R.string.hlp_whatsnew_title, R.string.hlp_whatsnew_body, R.drawable.icon 
		);
		helps[HELP_CELLS] = new HelpDescriptor(
				HELP_CELLS, R.string.hlp_cells_title, R.string.hlp_cells_body, R.drawable.icon 
		);
	}

	/**
	 * help must be one of the HELP_ codes, 0 to 8; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static HelpDescriptor getHelp(int help) {
		return helps[help];
	}
		
	int code;
	String label;
	int titleID;
	int descriptionID;
	String title;
	String description;
	boolean gotIcon;
	Drawable icon;
	int iconID;
	int shown;

	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Returns null for a topic without an icon; otherwise it loads the drawable once and reuses
	 * it.
	 */
	public Drawable getIcon(Context context) {
		if(gotIcon && icon == null)
			icon = context.getResources().getDrawable(iconID);
		return icon;
	}

	public String getTitle(Context context) {
		if(title == null)
			title = (String) context.getResources().getText(titleID);
		return title;
	}
	
	/**
	 * Once built, the description is cached, so later calls skip all formatting.
	 */
	public String getDescription(Context context) {
		if(description == null)
			if(code == HELP_ABOUT || code == HELP_WHATSNEW) {
				String version = "1.0.0"; // fallback if the package info is unavailable
				try {
					// If the package lookup fails, the fallback version string is kept.
					version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) { }
				// The template receives, in order, the app name, the version and the author.
				description = String.format(
						(String) context.getResources().getText(descriptionID), 
						(String) context.getResources().getText(R.string.app_name), 
						version, 
						(String) context.getResources().getText(R.string.app_author)
				);
			} else if(code == HELP_CELLS){
				// the body is a template applied to each cell type's help
				StringBuilder desc = new StringBuilder();
				// The field briefly holds the raw template and is replaced below by the joined
				// text.
				description = (String) context.getResources().getText(descriptionID);
				int[] topics = {HELP_INVERSE, HELP_DOUBLE, HELP_INVERSE_DOUBLE, HELP_BINARY, HELP_HIDDEN};
				
				for(int i = 0; i < topics.length; i++) {
					HelpDescriptor help = getHelp(topics[i]);
					// Each copy of the template gets the resource entry name of the topic's icon
					// (for example "btu_inverse" for HELP_INVERSE, the kind of name
					// HelpDialog.getDrawable looks up), then the topic's title and plain
					// description. None of these five topics is about, what's-new or cells, so the
					// nested getDescription calls do not recurse.
					desc.append(String.format(
							description, 
							context.getResources().getResourceEntryName(help.getIconID()),
							help.getTitle(context),
							help.getDescription(context)
					));
				}
				description = desc.toString();
					
			} else
				description = (String) context.getResources().getText(descriptionID);
		return description;
	}
	
	public boolean gotIcon() {
		return gotIcon;
	}
	
	public int getIconID() {
		return iconID;
	}
	
	/**
	 * Reads the count stored under the label, or 0 if it is absent. When the key holds a boolean,
	 * getInt throws ClassCastException; the boolean is turned into 1 or 0 and written back as an
	 * int so that later reads succeed.
	 */
	public int getShown(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY_HELP, Context.MODE_PRIVATE);
		try{
			shown = prefs.getInt(getLabel(), 0);
		} catch (ClassCastException e) {
			shown = prefs.getBoolean(getLabel(), false) ? 1 : 0;
			setShown(context, shown);
		}
		return shown; 
	}

	/**
	 * commit writes synchronously before the cached field is updated.
	 */
	public void setShown(Context context, int shown) {
		SharedPreferences prefs = context.getSharedPreferences(KEY_HELP, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(getLabel(), shown);
		edit.commit();
		this.shown = shown;
	}

	protected HelpDescriptor(int code, int titleID, int descriptionID) {
		this.code = code;
		// The label is the code padded to two digits, for example "HELP05" for code 5, and it
		// serves as this topic's preferences key.
		label = String.format("HELP%02d", code);
		this.titleID = titleID;
		this.descriptionID = descriptionID;
		title = null;
		description = null;
		gotIcon = false;
	}

	protected HelpDescriptor(int code, int titleID, int descriptionID, int iconID) {
		this.code = code;
		label = String.format("HELP%02d", code);
		this.titleID = titleID;
		this.descriptionID = descriptionID;
		this.iconID = iconID;
		title = null;
		description = null;
		icon = null;
		gotIcon = true;
	}
}
