package branoto.HotButton;

/**
 * Widget for button 22: AppWidget3 with its own label key and service.
 */
public class AppWidget22 extends AppWidget3 {
	{
		buttonNumber = "22";
		WidgetButtonClass = WidgetButton22.class;
	}
}
