package branoto.HotButton;

/**
 * Widget for button 12: AppWidget3 with its own label key and service.
 */
public class AppWidget12 extends AppWidget3 {
	{
		buttonNumber = "12";
		WidgetButtonClass = WidgetButton12.class;
	}
}
