import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class Settings extends Form implements CommandListener{
	// create a form with text fields
	// username TextField
	// passsword TextField
	// Login button
	// choice to remember the password
	
	private	Command loginCommand = new Command("Login",  Command.OK, 1);	
	private Command backCommand = new Command("Back", Command.BACK, 1);
	/**
	 * These fields are static, so each new Settings form replaces them for every reader.
	 */
	public static TextField userField;
	public static TextField passwordField;
	public static boolean remember ;
	// loginPending asks the portfolio screen to load with the submitted login; loggedIn holds a login.
	public static boolean loggedIn;
	public static boolean loginPending;
	private ChoiceGroup rememberChoice;
	private Alert warningAlert ;
	
	// Ask for username and password to login to account service
	public Settings(){
		super("Portfolio Login");
		userField = new TextField("User Name", null ,40,TextField.ANY);
		passwordField = new TextField("Password", null,40,TextField.PASSWORD);
		// An EXCLUSIVE group always has one element selected, so "Yes" starts selected.
		rememberChoice = new ChoiceGroup("Remember my password", Choice.EXCLUSIVE);
		warningAlert = new Alert("Warning", "User Name or password is empty?", null,AlertType.WARNING);
		warningAlert.setTimeout(Alert.FOREVER);
		rememberChoice.append("Yes", null);
		rememberChoice.append("No", null);
		addCommand(backCommand);
		addCommand(loginCommand);
		append(userField);
		append(passwordField);
		append("Username & Password are case-sensitive");
		append(rememberChoice);
		setCommandListener(this);
	}
	
	 public final void commandAction(Command c,Displayable d){
		 if(c == loginCommand){
			 // check username and password
			 if((userField.getString().length()>0)&&(passwordField.getString().length()>0)){
				 // remember is true only when "Yes" (index 0) is chosen.
				 remember = rememberChoice.isSelected(0);
				 DisplayInfo.screen.userName = userField.getString();
				 DisplayInfo.screen.password = passwordField.getString();
				 DisplayInfo.screen.currentSymbol = "";
				 for (int i = 0; i < passwordField.size(); i++) {
					 DisplayInfo.screen.currentSymbol += "x";
				 }
				 // The index 0 flags and mode2 are set before the canvas is made current.
				 DisplayInfo.screen.dataRequested[0] = false;
				 DisplayInfo.screen.dataReady[0] =false;
				 loginPending = true;
				 loggedIn = true;
				 MarketScreen.mode2 = 13;
				 DisplayInfo.midlet.display.setCurrent(DisplayInfo.screen);
				 
			 }else{
				 // Display error
				 DisplayInfo.midlet.display.setCurrent(warningAlert);
			 }
		 }else if(c == backCommand){	
			 // Back leaves userName and password on the canvas untouched.
			 DisplayInfo.screen.busy2 = false;
			 MarketScreen.mode2 = 13;
			 DisplayInfo.midlet.display.setCurrent(DisplayInfo.screen);
		 }
	 }
}
