package branoto.HotButton;

/**
 * Widget for button 23: AppWidget3 with its own label key and service.
 */
public class AppWidget23 extends AppWidget3 {
	{
		buttonNumber = "23";
		WidgetButtonClass = WidgetButton23.class;
	}
}
