package branoto.HotButton;

/**
 * Widget for button 18: AppWidget3 with its own label key and service.
 */
public class AppWidget18 extends AppWidget3 {
	{
		buttonNumber = "18";
		WidgetButtonClass = WidgetButton18.class;
	}
}
