package branoto.HotButton;

/**
 * Widget for button 25: AppWidget3 with its own label key and service.
 */
public class AppWidget25 extends AppWidget3 {
	{
		buttonNumber = "25";
		WidgetButtonClass = WidgetButton25.class;
	}
}
