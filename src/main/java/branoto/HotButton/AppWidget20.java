package branoto.HotButton;

/**
 * Widget for button 20: AppWidget3 with its own label key and service.
 */
public class AppWidget20 extends AppWidget3 {
	{
		buttonNumber = "20";
		WidgetButtonClass = WidgetButton20.class;
	}
}
