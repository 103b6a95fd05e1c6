package andrei.brusentcov.common;

/**
 * updateTime starts at 0, so a new check reads as expired until Update is called.
 */
public class ExpirationCheck {

	private long updateTime=0;
	private long expirationDelay=0;
		
	public ExpirationCheck(){
		
	}	
	
	/**
	 * Задает время меду проверками таймаута
	 * @param expDelay
	 */
	public ExpirationCheck(long expDelay){
		this.expirationDelay = expDelay;
	}
	
	public void SetExpirationDelay(long expDelay){
		this.expirationDelay = expDelay;
	}
	
	/**
	 * Говорит что пора обновить данные
	 */
	public void Refresh(){
		// A stamp of 0 makes the next IsExpired return true for any delay below the current epoch
		// milliseconds.
		this.updateTime = 0;
	}
	
	/**
	 * Сбрасывает счетчик времени
	 */
	public void Update(){
		this.updateTime = TimeHelper.GetCurrentTime();
	}
	
	public boolean IsExpired(){
		long currentTime = TimeHelper.GetCurrentTime();
		long deltaTime = currentTime - this.updateTime;
		
		// The comparison is strict: with a delay of 1000, exactly 1000 ms after Update is not yet
		// expired.
		return deltaTime > this.expirationDelay;
	}
	
}
