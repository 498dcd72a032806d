package branoto.HotButton;

/**
 * Widget for button 2: AppWidget3 with its own label key and service.
 */
public class AppWidget2 extends AppWidget3 {
	{
		buttonNumber = "2";
		WidgetButtonClass = WidgetButton2.class;
	}
}
