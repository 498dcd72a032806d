package branoto.HotButton;

/**
 * Widget for button 21: AppWidget3 with its own label key and service.
 */
public class AppWidget21 extends AppWidget3 {
	{
		buttonNumber = "21";
		WidgetButtonClass = WidgetButton21.class;
	}
}
