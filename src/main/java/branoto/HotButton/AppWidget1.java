package branoto.HotButton;

/**
 * Widget for button 1: AppWidget3 with its own label key and service.
 */
public class AppWidget1 extends AppWidget3 {
	{
		buttonNumber = "1";
		WidgetButtonClass = WidgetButton1.class;
	}
}
