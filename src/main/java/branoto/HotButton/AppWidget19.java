package branoto.HotButton;

/**
 * Widget for button 19: AppWidget3 with its own label key and service.
 */
public class AppWidget19 extends AppWidget3 {
	{
		buttonNumber = "19";
		WidgetButtonClass = WidgetButton19.class;
	}
}
