package branoto.HotButton;

/**
 * Widget for button 11: AppWidget3 with its own label key and service.
 */
public class AppWidget11 extends AppWidget3 {
	{
		buttonNumber = "11";
		WidgetButtonClass = WidgetButton11.class;
	}
}
