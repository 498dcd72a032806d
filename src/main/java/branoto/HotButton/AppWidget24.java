package branoto.HotButton;

/**
 * Widget for button 24: AppWidget3 with its own label key and service.
 */
public class AppWidget24 extends AppWidget3 {
	{
		buttonNumber = "24";
		WidgetButtonClass = WidgetButton24.class;
	}
}
