package branoto.HotButton;

/**
 * Widget for button 10: AppWidget3 with its own label key and service.
 */
public class AppWidget10 extends AppWidget3 {
	{
		buttonNumber = "10";
		WidgetButtonClass = WidgetButton10.class;
	}
}
