package bralelio.vgyug.vyrq.entity;

//刷新视屏列表
public class RefreshEvent {

}
