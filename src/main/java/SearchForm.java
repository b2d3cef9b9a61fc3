import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks for a stock or company name and hands it to the screen's search; Back returns without one.
 */
public final class SearchForm extends Form implements CommandListener{
	private Command searchCommand = new Command("Search", Command.OK, 1);
	private Command backCommand = new Command("Back", Command.BACK, 1);
	private TextField keywordField;
	private MarketScreen screen;

	public SearchForm(MarketScreen screen){
		super("Stock Quotes");
		this.screen = screen;
		keywordField = new TextField("Stock/Company Name", null, 40, TextField.ANY);
		append(keywordField);
		addCommand(backCommand);
		addCommand(searchCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d){
		if(c == searchCommand){
			String keyword = keywordField.getString().trim();
			// an empty keyword keeps the form open
			if(keyword.length() == 0){
				return;
			}
			screen.setSearch(keyword, true);
		}else{
			screen.setSearch("", false);
		}
		DisplayInfo.midlet.display.setCurrent(screen);
	}
}
