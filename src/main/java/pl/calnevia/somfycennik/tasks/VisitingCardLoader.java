/*
 * Reports the outcome of a visiting card load for an integer argument. The work step returns
 * CANCELLED if the task was already cancelled when it ran and FAILED otherwise. In both cases the
 * card field of the result is null.
 */
package pl.calnevia.somfycennik.tasks;

import pl.calnevia.somfycennik.model.VisitingCard;

import tech.concurrent.AsyncTask;

public class VisitingCardLoader extends AsyncTask<Integer, Void, VisitingCardLoader.Result> {

    @Override
    protected Result doInBackground(Integer integer) {
        if (isCancelled())
            return createResult(Result.Status.CANCELLED, null);

        return createResult(Result.Status.FAILED, null);
    }

    private Result createResult(Result.Status status, VisitingCard visitingCard) {
        Result result = new Result();
        result.status = status;
        result.visitingCard = visitingCard;
        return result;
    }

    public static class Result {
        public Status status;

        public enum Status {
            SUCCESS,
            FAILED,
            CANCELLED
        }

        public VisitingCard visitingCard;
    }
}
